/*
 * Raw HTML block; MarkdownParser passes its content through without inline parsing.
 */
package dev.all4.markdown.parser.ast

data class HtmlBlock(val content: String) : BlockNode
