/*
 * Inline image node holding destination, plain-text alt, and optional title.
 */
package dev.all4.markdown.parser.ast

data class Image(
    val destination: String,
    val alt: String,
    val title: String?,
) : InlineNode
