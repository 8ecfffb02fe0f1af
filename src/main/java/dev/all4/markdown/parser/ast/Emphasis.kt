/*
 * Inline emphasis whose children are themselves inline nodes and can nest.
 */
package dev.all4.markdown.parser.ast

data class Emphasis(val children: List<InlineNode>) : InlineNode
