/*
 * Inline link node with destination, optional title, and nested inline label.
 */
package dev.all4.markdown.parser.ast

data class Link(
    val destination: String,
    val title: String?,
    val children: List<InlineNode>,
) : InlineNode
