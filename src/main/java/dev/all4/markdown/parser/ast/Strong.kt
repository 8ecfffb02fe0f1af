/*
 * Inline node wrapping its nested inline children as strong emphasis.
 */
package dev.all4.markdown.parser.ast

data class Strong(
    val children: List<InlineNode>,
) : InlineNode
