/*
 * The further redaction entries: credentials, secrets and contact details.
 */
package app.redact

object RedactionEntries {
  @JvmField val PRIMARY: KeyNameSource = KeyNameSource(listOf("token", "auth"))
  @JvmField val SECONDARY: KeyNameSource = KeyNameSource(listOf("password", "secret"))
  @JvmField val TERTIARY: KeyNameSource = KeyNameSource(listOf("email", "phone"))
}
