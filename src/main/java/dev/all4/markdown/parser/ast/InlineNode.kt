/*
 * Sealed marker for inline nodes, so `when` over them can be exhaustive.
 */
package dev.all4.markdown.parser.ast

sealed interface InlineNode : MarkdownNode
