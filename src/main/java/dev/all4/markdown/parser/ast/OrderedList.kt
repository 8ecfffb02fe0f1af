/*
 * Ordered list block with starting number, items, and tight flag.
 */
package dev.all4.markdown.parser.ast

data class OrderedList(
    val startNumber: Int,
    val items: List<ListItem>,
    val tight: Boolean,
) : BlockNode
