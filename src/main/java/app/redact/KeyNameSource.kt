/*
 * One redaction entry: the key names whose values are to be hidden.
 */
package app.redact

class KeyNameSource(val keyNames: List<String>)
