/*
 * Quote node holding nested blocks, which the parser resolves recursively.
 */
package dev.all4.markdown.parser.ast

data class BlockQuote(val children: List<BlockNode>) : BlockNode
