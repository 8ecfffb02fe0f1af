/*
 * Paragraph block node made of a sequence of inline children.
 */
package dev.all4.markdown.parser.ast

data class Paragraph(
    val children: List<InlineNode>,
) : BlockNode
