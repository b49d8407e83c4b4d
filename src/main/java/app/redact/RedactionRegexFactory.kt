/*
 * Produces, by variant, a case-insensitive regex over the source's key names in JSON key/value
 * objects, key=value pairs or JSON fields, or wraps an IndexedLambda built from the source.
 */
package app.redact

import lambdas.IndexedLambda

import kotlin.jvm.internal.Lambda

import wrappers.LambdaWrapper

class RedactionRegexFactory(
  val keySource: KeyNameSource,
  val variant: Int
) : Lambda<Any>(0), () -> Any {
  // Builds a case-insensitive regex matching any of the source's key names with an alphanumeric value.
  override fun invoke(): Any = when (variant) {
    0 -> LambdaWrapper(IndexedLambda(keySource, 9))
    1 -> Regex(
      "\\{\"key\":\"(" + keySource.keyNames.joinToString("|") + ")\",\"value\":\"[a-z0-9]+\"",
      RegexOption.IGNORE_CASE
    )
    // With key names id and sid this becomes (id|sid)=[a-z0-9]+, which matches SID=ab12.
    2 -> Regex(
      "(" + keySource.keyNames.joinToString("|") + ")=[a-z0-9]+",
      RegexOption.IGNORE_CASE
    )
    else -> Regex(
      "\"(" + keySource.keyNames.joinToString("|") + ")\":\"[a-z0-9]+\"",
      RegexOption.IGNORE_CASE
    )
  }
}
