/*
 * Table block holding header cells, column alignments, and rows of cells.
 */
package dev.all4.markdown.parser.ast

data class Table(
    val headers: List<TableCell>,
    val alignments: List<Alignment>,
    val rows: List<List<TableCell>>,
) : BlockNode
