/*
 * Root node of top-level blocks; being a BlockNode itself, it can nest.
 */
package dev.all4.markdown.parser.ast

data class Document(val children: List<BlockNode>) : BlockNode
