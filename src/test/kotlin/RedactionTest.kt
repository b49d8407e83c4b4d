/*
 * Checks the redaction regex factory and the pattern providers without Android. Variants 1 to 3
 * build regexes that match only the configured entry's keys in three text forms, variant 0 builds
 * a lazy list of those three, and the patterns capture a key and rewrite a hidden value. Results
 * are cast from untyped values, so a wrong return type fails as a ClassCastException.
 */
import app.redact.RedactionDefaults
import app.redact.RedactionEntries
import app.redact.RedactionPatterns
import app.redact.RedactionRegexFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RedactionTest {
    private fun regex(variant: Int) = RedactionRegexFactory(RedactionDefaults.DEFAULT, variant)() as Regex

    @Test
    fun factoryRegexesFindTheEntrysKeysOnly() {
        // Variant 1 matches a JSON key/value entry, variant 2 a key=value pair and variant 3 a
        // quoted JSON field. The same value under the key name must not match.
        assertTrue(regex(1).containsMatchIn("""{"key":"SID","value":"ab12"}"""))
        assertFalse(regex(1).containsMatchIn("""{"key":"name","value":"ab12"}"""))
        assertTrue(regex(2).containsMatchIn("SID=ab12"))
        assertFalse(regex(2).containsMatchIn("name=ab12"))
        assertTrue(regex(3).containsMatchIn(""""Id":"ab12""""))
        assertFalse(regex(3).containsMatchIn(""""name":"ab12""""))
    }

    @Test
    fun variantZeroGivesTheLazyListOfTheThree() {
        val lazy = RedactionRegexFactory(RedactionEntries.PRIMARY, 0)() as Lazy<*>
        assertFalse(lazy.isInitialized())
        val regexes = lazy.value as List<*>
        assertEquals(
            (1..3).map { (RedactionRegexFactory(RedactionEntries.PRIMARY, it)() as Regex).pattern },
            regexes.map { (it as Regex).pattern }
        )
        // Identity equality shows that the list is built once and then reused.
        assertTrue(lazy.value === regexes)
    }

    @Test
    fun patternsCaptureKeysAndKeepTheTextAroundHide() {
        val keyValue = RedactionPatterns.KEY_VALUE_PATTERN() as Regex
        assertEquals("user", keyValue.find("""{"key":"user","value":"x y"}""")?.groupValues?.get(1))
        val hide = RedactionPatterns.HIDE_PATTERN() as Regex
        val text = """{"key":<HIDE>,"value":"secret"}"""
        // In the replacement, $1 and $2 put back the text captured around the marker, so only the
        // marker becomes "***".
        assertEquals("""{"key":"***","value":"secret"}""", hide.replace(text, "$1\"***\"$2"))
        assertEquals(
            listOf(RedactionDefaults.DEFAULT, RedactionEntries.PRIMARY, RedactionEntries.SECONDARY, RedactionEntries.TERTIARY),
            listOf(RedactionPatterns.FIRST_PROVIDER(), RedactionPatterns.SECOND_PROVIDER(), RedactionPatterns.THIRD_PROVIDER(), RedactionPatterns.FOURTH_PROVIDER())
        )
    }
}
