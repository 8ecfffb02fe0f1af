/*
 * Heading with a numeric level and inline children parsed from its text.
 */
package dev.all4.markdown.parser.ast

data class Heading(val level: Int, val children: List<InlineNode>) : BlockNode
