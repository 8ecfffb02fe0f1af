/*
 * Table cell typed as a block node yet holding inline children.
 */
package dev.all4.markdown.parser.ast

data class TableCell(
    val children: List<InlineNode>,
) : BlockNode
