/*
 * List item node whose children are blocks, allowing nested content.
 */
package dev.all4.markdown.parser.ast

data class ListItem(
    val children: List<BlockNode>,
) : BlockNode
