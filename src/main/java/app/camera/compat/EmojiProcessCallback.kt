/*
 * The emoji role's types: the callback that hears each emoji found in a text and gives the
 * result, the emoji's metadata, the span that marks it, and the text the spans go onto.
 */
package app.camera.compat

import android.text.Spannable

interface EmojiProcessCallback<T> {
    fun handleEmoji(charSequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean

    fun getResult(): T?
}

class EmojiMetadata(val flags: Int)

class EmojiSpan(val metadata: EmojiMetadata)

/** Sets spans onto the wrapped text, which it reads as. */
class SpannableWrapper(private val spannable: Spannable) : Spannable by spannable {
    override fun toString() = spannable.toString()
}
