/*
 * Inline code node whose code is kept as plain text.
 */
package dev.all4.markdown.parser.ast

data class InlineCode(
    val code: String,
) : InlineNode
