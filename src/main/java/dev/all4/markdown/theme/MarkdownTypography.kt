/*
 * Holds the text style the Markdown renderer uses for each element kind, with defaults that
 * callers override through named arguments or copy().
 */
package dev.all4.markdown.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class MarkdownTypography(
    val h1: TextStyle = TextStyle(fontSize = 30.sp, lineHeight = 38.sp, fontWeight = FontWeight.Bold),
    val h2: TextStyle = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold),
    val h3: TextStyle = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.SemiBold),
    val h4: TextStyle = TextStyle(fontSize = 18.sp, lineHeight = 26.sp, fontWeight = FontWeight.SemiBold),
    val h5: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.SemiBold),
    val h6: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold),
    /** Paragraph text. */
    val body: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp),
    /** Code block text; its size also scales the language label and the Copy action. */
    val code: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontFamily = FontFamily.Monospace),
    /** Only the font size is read for inline code spans. */
    val inlineCode: TextStyle = TextStyle(fontSize = 14.sp, fontFamily = FontFamily.Monospace),
    /** List markers. */
    val listItem: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp),
    val tableHeader: TextStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
    val tableCell: TextStyle = TextStyle(fontSize = 15.sp),
) {
    companion object {
        /**
         * Same as the no-argument constructor, so each call returns a new but equal instance.
         */
        fun default(): MarkdownTypography = MarkdownTypography()
    }
}
