/*
 * Sealed root of block nodes, so when-expressions over it must be exhaustive.
 */
package dev.all4.markdown.parser.ast

sealed interface BlockNode : MarkdownNode
