/*
 * Wraps one run of literal inline text as an immutable value that compares equal by content.
 */
package dev.all4.markdown.parser.ast

data class Text(val content: String) : InlineNode
