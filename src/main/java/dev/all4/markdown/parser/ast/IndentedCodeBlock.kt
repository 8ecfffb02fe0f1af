/*
 * Block node holding the code block's content as one string.
 */
package dev.all4.markdown.parser.ast

data class IndentedCodeBlock(
    val content: String,
) : BlockNode
