/*
 * Holds one Color for each styled markdown element: text, headings, links, inline and block code,
 * quotes, breaks, tables and syntax-highlighting token kinds. As a data class, palettes with equal
 * colors compare equal, and copy() can derive a variant by changing only a few fields.
 */
package dev.all4.markdown.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class MarkdownColors(
    val text: Color,
    val textSecondary: Color,
    val heading: Color,
    val link: Color,
    val linkVisited: Color,
    val inlineCodeText: Color,
    val inlineCodeBackground: Color,
    val blockQuoteBorder: Color,
    val blockQuoteBackground: Color,
    val thematicBreak: Color,
    val tableBorder: Color,
    val tableHeaderBackground: Color,
    val tableStripeBackground: Color,
    val codeBackground: Color,
    val codeBorder: Color,
    val codeText: Color,
    val syntaxKeyword: Color,
    val syntaxString: Color,
    val syntaxComment: Color,
    val syntaxNumber: Color,
    val syntaxOperator: Color,
    val syntaxPunctuation: Color,
    val syntaxFunction: Color,
    val syntaxType: Color,
    val syntaxAnnotation: Color,
    val syntaxProperty: Color,
    val syntaxConstant: Color,
    val syntaxVariable: Color,
    val syntaxTag: Color,
    val syntaxAttribute: Color,
    val syntaxSelector: Color,
    val syntaxBuiltin: Color,
    val syntaxLabel: Color,
)
