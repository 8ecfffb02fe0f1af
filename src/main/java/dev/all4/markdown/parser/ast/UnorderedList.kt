/*
 * Holds list items as one unordered list block; data class equality compares the items in order
 * and the tight flag.
 */
package dev.all4.markdown.parser.ast

data class UnorderedList(val items: List<ListItem>, val tight: Boolean) : BlockNode
