/*
 * Inline node wrapping its nested inline children as struck-through text.
 */
package dev.all4.markdown.parser.ast

data class Strikethrough(
    val children: List<InlineNode>,
) : InlineNode
