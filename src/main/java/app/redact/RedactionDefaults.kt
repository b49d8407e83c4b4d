/*
 * The redaction entry used when no other is chosen: identifiers.
 */
package app.redact

object RedactionDefaults {
  @JvmField val DEFAULT: KeyNameSource = KeyNameSource(listOf("id", "sid"))
}
