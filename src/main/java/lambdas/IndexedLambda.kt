/*
 * A zero-argument lambda over a redaction entry whose index picks the value: index 9 gives the
 * entry's three regexes, RedactionRegexFactory variants 1, 2 and 3 in that order.
 */
package lambdas

import app.redact.KeyNameSource
import app.redact.RedactionRegexFactory

import kotlin.jvm.internal.Lambda

class IndexedLambda(
  val keySource: KeyNameSource,
  val index: Int
) : Lambda<Any>(0), () -> Any {
  override fun invoke(): Any = when (index) {
    9 -> listOf(1, 2, 3).map { RedactionRegexFactory(keySource, it)() }
    else -> throw IllegalStateException("Unknown index $index")
  }
}
