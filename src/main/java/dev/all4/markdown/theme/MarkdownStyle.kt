/*
 * Bundles the colors, typography, dimensions and code-block styling for markdown rendering into
 * one value that Compose treats as immutable.
 */
package dev.all4.markdown.theme

import androidx.compose.runtime.Immutable

@Immutable
public data class MarkdownStyle(
    val colors: MarkdownColors,
    val typography: MarkdownTypography,
    val dimensions: MarkdownDimensions,
    val codeStyle: CodeBlockStyle,
)
