/*
 * Holds regexes and redaction entries behind one lambda class whose variant picks the value, and
 * the companion keeps a single instance for each of the six variants.
 */
package app.redact

import kotlin.jvm.internal.Lambda

class RedactionPatterns(
  arity: Int,
  val variant: Int
) : Lambda<Any>(arity), () -> Any {
  override fun invoke(): Any = when (variant) {
    // Captures the key name of any JSON key/value object, whatever its value string is.
    0 -> Regex(
      "\\{\"key\":\"([a-z0-9]+)\",\"value\":\"[^\"]*\"",
      RegexOption.IGNORE_CASE
    )
    // The two groups keep the text around a literal <HIDE> key, so a replacement can reuse them.
    1 -> Regex(
      "(\\{\"key\":)<HIDE>(,\"value\":\"[^\"]*\")",
      RegexOption.IGNORE_CASE
    )
    2 -> RedactionDefaults.DEFAULT
    3 -> RedactionEntries.PRIMARY
    4 -> RedactionEntries.SECONDARY
    else -> RedactionEntries.TERTIARY
  }

  companion object {
    @JvmField val HIDE_PATTERN: RedactionPatterns = RedactionPatterns(0, 1)
    @JvmField val KEY_VALUE_PATTERN: RedactionPatterns = RedactionPatterns(0, 0)
    @JvmField val FIRST_PROVIDER: RedactionPatterns = RedactionPatterns(0, 2)
    @JvmField val SECOND_PROVIDER: RedactionPatterns = RedactionPatterns(0, 3)
    @JvmField val THIRD_PROVIDER: RedactionPatterns = RedactionPatterns(0, 4)
    @JvmField val FOURTH_PROVIDER: RedactionPatterns = RedactionPatterns(0, 5)
  }
}
