/*
 * Code block with an optional language, whose content skips inline parsing.
 */
package dev.all4.markdown.parser.ast

data class FencedCodeBlock(
    val language: String?,
    val content: String
) : BlockNode
