package dev.all4.markdown.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class MarkdownDimensions(
    /** Spacing between top-level block elements. */
    val blockSpacing: Dp = 12.dp,
    /** Extra space above headings. */
    val headingSpacingTop: Dp = 20.dp,
    /** Extra space below headings. */
    val headingSpacingBottom: Dp = 8.dp,
    /** Indentation for each nested list level. */
    val listIndent: Dp = 24.dp,
    /** Width of the left accent bar on block quotes. */
    val blockQuoteBorderWidth: Dp = 3.dp,
    /** Start padding of block quote content. */
    val blockQuotePaddingStart: Dp = 12.dp,
    /** Padding inside code blocks. */
    val codeBlockPadding: Dp = 14.dp,
    /** Corner radius of code block containers. */
    val codeBlockCornerRadius: Dp = 8.dp,
    /** Border width of code block containers. */
    val codeBlockBorderWidth: Dp = 1.dp,
    /** Horizontal padding inside inline code chips. */
    val inlineCodePaddingHorizontal: Dp = 5.dp,
    /** Vertical padding inside inline code chips. */
    val inlineCodePaddingVertical: Dp = 2.dp,
    /** Corner radius of inline code chips. */
    val inlineCodeCornerRadius: Dp = 4.dp,
    /** Cell padding in table views. */
    val tableCellPadding: Dp = 8.dp,
    /** Thickness of horizontal rules. */
    val thematicBreakThickness: Dp = 1.dp,
    /** Corner radius of images. */
    val imageCornerRadius: Dp = 8.dp,
)
