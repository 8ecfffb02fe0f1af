/*
 * Singleton inline node for a soft line break, compared by identity.
 */
package dev.all4.markdown.parser.ast

data object SoftLineBreak : InlineNode
