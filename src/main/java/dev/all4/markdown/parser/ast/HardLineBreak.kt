/*
 * Data-free singleton inline node marking a hard line break.
 */
package dev.all4.markdown.parser.ast

data object HardLineBreak : InlineNode
