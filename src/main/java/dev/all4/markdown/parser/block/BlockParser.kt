/*
 * Turns Markdown source text into a list of block nodes: headings, rules, fenced and indented
 * code, quotes, tables, lists, HTML blocks and paragraphs. parse splits the text into lines, and
 * parseBlocks walks them with one cursor, trying each block kind in a fixed order; the first kind
 * that matches consumes its lines, and a line nothing else claims starts a paragraph. Quotes and
 * list items gather their inner lines, strip their markers and pass the joined text to a fresh
 * parser, so nesting comes from recursion. Headings, paragraphs and table cells keep their raw
 * text in a single Text node.
 */
package dev.all4.markdown.parser.block

import dev.all4.markdown.parser.ast.Alignment
import dev.all4.markdown.parser.ast.BlockNode
import dev.all4.markdown.parser.ast.BlockQuote
import dev.all4.markdown.parser.ast.FencedCodeBlock
import dev.all4.markdown.parser.ast.Heading
import dev.all4.markdown.parser.ast.HtmlBlock
import dev.all4.markdown.parser.ast.IndentedCodeBlock
import dev.all4.markdown.parser.ast.ListItem
import dev.all4.markdown.parser.ast.OrderedList
import dev.all4.markdown.parser.ast.Paragraph
import dev.all4.markdown.parser.ast.Table
import dev.all4.markdown.parser.ast.TableCell
import dev.all4.markdown.parser.ast.Text
import dev.all4.markdown.parser.ast.ThematicBreak
import dev.all4.markdown.parser.ast.UnorderedList

/**
 * Parses lines of text into block-level AST nodes.
 */
class BlockParser {

    fun parse(input: String): List<BlockNode> {
        // lines() splits on \n, \r\n and \r, so all three line endings give the same blocks; the
        // end index passed on is exclusive.
        val lines = input.lines()
        return parseBlocks(lines, 0, lines.size)
    }

    /**
     * Each branch below leaves i on the first line it did not consume, which keeps the loop moving
     * forward; the order of the checks decides which kind wins when a line fits several.
     */
    private fun parseBlocks(lines: List<String>, start: Int, end: Int): List<BlockNode> {
        val blocks = mutableListOf<BlockNode>()
        var i = start

        while (i < end) {
            val line = lines[i]

            // Blank line
            if (line.isBlank()) {
                i++
                continue
            }

            // ATX Heading: ^#{1,6} <text>
            val headingMatch = ATX_HEADING.matchAt(line, 0)
            // The pattern needs whitespace after one to six hashes, so "#Title", a lone "#" and
            // "####### x" fall through and become paragraphs.
            if (headingMatch != null) {
                val level = headingMatch.groupValues[1].length
                var raw = headingMatch.groupValues[2].trimEnd()
                // Strip optional closing hashes, which must follow a space, so "C#" keeps its hash
                raw = raw.replace(CLOSING_HASHES, "")
                blocks.add(Heading(level, listOf(Text(raw))))
                i++
                continue
            }

            // Thematic Break: three or more of the same -, * or _ character
            if (THEMATIC_BREAK.matches(line)) {
                blocks.add(ThematicBreak)
                i++
                continue
            }

            // Fenced Code Block: ``` or ```lang or ~~~ or ~~~lang
            val fenceMatch = FENCE_OPEN.matchAt(line, 0)
            if (fenceMatch != null) {
                val fence = fenceMatch.groupValues[1]
                val infoStr = fenceMatch.groupValues[2].trim()
                val info = infoStr.takeIf { it.isNotEmpty() }
                // The language is the first space-separated word of the info string, so "```kotlin
                // title" gives "kotlin"; with no info string it is null.
                val language = info?.split(' ')?.firstOrNull()
                val codeLines = mutableListOf<String>()
                i++
                while (i < end) {
                    val cl = lines[i]
                    // A closing fence must use the opening character, be at least as long and hold
                    // nothing else, so "````" closes a "```" fence but "~~~" does not. Without a
                    // closing line the block runs to end.
                    if (cl.trimEnd().startsWith(fence[0].toString().repeat(fence.length)) &&
                        cl.trim().all { it == fence[0] }) {
                        i++
                        break
                    }
                    codeLines.add(cl)
                    i++
                }
                blocks.add(FencedCodeBlock(language, codeLines.joinToString("\n")))
                continue
            }

            // Indented Code Block: 4+ spaces or tab
            if (line.startsWith("    ") || line.startsWith("\t")) {
                val codeLines = mutableListOf<String>()
                while (i < end) {
                    val cl = lines[i]
                    if (cl.startsWith("    ")) {
                        codeLines.add(cl.removePrefix("    "))
                        i++
                    } else if (cl.startsWith("\t")) {
                        codeLines.add(cl.removePrefix("\t"))
                        i++
                    } else if (cl.isBlank()) {
                        codeLines.add("")
                        i++
                    } else {
                        break
                    }
                }
                // Trim trailing blank lines
                while (codeLines.isNotEmpty() && codeLines.last().isBlank()) {
                    codeLines.removeLast()
                }
                blocks.add(IndentedCodeBlock(codeLines.joinToString("\n")))
                continue
            }

            // Blockquote: >
            if (line.trimStart().startsWith("> ") || line.trimStart() == ">") {
                val quoteLines = mutableListOf<String>()
                while (i < end) {
                    val ql = lines[i]
                    val trimmed = ql.trimStart()
                    if (trimmed.startsWith("> ")) {
                        quoteLines.add(trimmed.removePrefix("> "))
                        i++
                    } else if (trimmed == ">") {
                        quoteLines.add("")
                        i++
                    } else if (trimmed.isNotEmpty() && quoteLines.isNotEmpty() && !startsOtherBlock(ql)) {
                        // Lazy continuation of the quote's text; a heading, rule, fence or list
                        // ends the quote
                        quoteLines.add(trimmed)
                        i++
                    } else {
                        break
                    }
                }
                // The stripped lines go through a new parser, so a quote can hold lists, code or
                // further quotes.
                val children = BlockParser().parse(quoteLines.joinToString("\n"))
                blocks.add(BlockQuote(children))
                continue
            }

            // GFM Table: check if next line is a table delimiter
            if (i + 1 < end && line.contains('|') && isTableDelimiter(lines[i + 1])) {
                val result = parseTable(lines, i, end)
                if (result != null) {
                    blocks.add(result.first)
                    i = result.second
                    continue
                }
            }

            // Ordered List: ^\d{1,9}[.)]\s+
            val orderedMatch = ORDERED_LIST_ITEM.matchAt(line, 0)
            if (orderedMatch != null) {
                val result = parseOrderedList(lines, i, end)
                blocks.add(result.first)
                i = result.second
                continue
            }

            // Unordered List: ^[-*+]\s+
            val unorderedMatch = UNORDERED_LIST_ITEM.matchAt(line, 0)
            if (unorderedMatch != null) {
                val result = parseUnorderedList(lines, i, end)
                blocks.add(result.first)
                i = result.second
                continue
            }

            // HTML Block: starts with known block tag
            if (line.trimStart().startsWith("<")) {
                // The tag is matched as a lowercase prefix after leading spaces, so "<DIV
                // class=x>" and "</section>" both start a block.
                val isBlock = HTML_BLOCK_TAGS.any { tag ->
                    line.trimStart().lowercase().startsWith("<$tag") ||
                    line.trimStart().lowercase().startsWith("</$tag")
                }
                if (isBlock) {
                    val htmlLines = mutableListOf<String>()
                    htmlLines.add(line)
                    i++
                    // HTML block continues until blank line
                    while (i < end && lines[i].isNotBlank()) {
                        htmlLines.add(lines[i])
                        i++
                    }
                    blocks.add(HtmlBlock(htmlLines.joinToString("\n")))
                    continue
                }
            }

            // Paragraph: default
            val paraLines = mutableListOf<String>()
            paraLines.add(line)
            i++
            while (i < end) {
                val pl = lines[i]
                // Paragraph ends at blank line or new block element
                if (pl.isBlank() || startsOtherBlock(pl)) {
                    break
                }
                paraLines.add(pl)
                i++
            }
            // Paragraph lines are joined with newlines, so the inline parser reads soft and hard
            // line breaks.
            val raw = paraLines.joinToString("\n").trim()
            blocks.add(Paragraph(listOf(Text(raw))))
            continue
        }

        return blocks
    }

    private fun isTableDelimiter(line: String): Boolean {
        val trimmed = line.trim()
        // The dash check rejects a row of only pipes, colons or spaces before any cell is split.
        if (!trimmed.contains('-')) return false
        val cells = splitTableRow(trimmed)
        // Every cell must be one colon-optional run of at least three dashes, so "|:---|---:|"
        // passes while "|--|" does not.
        return cells.all { cell ->
            TABLE_DELIMITER_CELL.matches(cell.trim())
        }
    }

    private fun parseTable(lines: List<String>, start: Int, end: Int): Pair<Table, Int>? {
        val headerLine = lines[start]
        val delimiterLine = lines[start + 1]

        val headerCells = splitTableRow(headerLine)
        val delimiterCells = splitTableRow(delimiterLine)

        // Column count must match
        if (headerCells.size != delimiterCells.size) return null

        // Parse alignments
        val alignments = delimiterCells.map { cell ->
            val c = cell.trim()
            // Worked example: ":---:" gives CENTER, "---:" gives RIGHT, ":---" gives LEFT and
            // "---" gives NONE.
            when {
                c.startsWith(':') && c.endsWith(':') -> Alignment.CENTER
                c.endsWith(':') -> Alignment.RIGHT
                c.startsWith(':') -> Alignment.LEFT
                else -> Alignment.NONE
            }
        }

        val headers = headerCells.map { cell ->
            TableCell(listOf(Text(cell.trim())))
        }

        val rows = mutableListOf<List<TableCell>>()
        var i = start + 2
        while (i < end) {
            val rowLine = lines[i]
            // Body rows end at a blank line or the first line without a pipe; their cell counts
            // are kept as written, not padded to the header's.
            if (rowLine.isBlank() || !rowLine.contains('|')) break
            val cells = splitTableRow(rowLine)
            val row = cells.map { cell -> TableCell(listOf(Text(cell.trim()))) }
            rows.add(row)
            i++
        }

        // The second value is the index of the first line after the table, which parseBlocks takes
        // as its new cursor.
        return Table(headers, alignments, rows) to i
    }

    private fun splitTableRow(line: String): List<String> {
        // Remove leading/trailing pipe, each on its own, and split
        val trimmed = line.trim().removePrefix("|").removeSuffix("|")
        return trimmed.split('|').map { it.trim() }
    }

    private fun parseOrderedList(lines: List<String>, start: Int, end: Int): Pair<OrderedList, Int> {
        val items = mutableListOf<ListItem>()
        var i = start
        var startNumber = 1
        var hasBlankLine = false

        while (i < end) {
            // The loop ends when the line at i is no longer an item marker; collectListItemLines
            // leaves i on the next marker or on the line that broke the item.
            val match = ORDERED_LIST_ITEM.matchAt(lines[i], 0) ?: break
            if (items.isEmpty()) {
                // Only the first item's number is kept, so "3." followed by "7." gives a list that
                // starts at 3.
                startNumber = match.groupValues[1].toIntOrNull() ?: 1
            }

            val (itemContent, newI, endedOnBlank) = collectListItemLines(lines, i, end, ordered = true)
            i = newI
            hasBlankLine = hasBlankLine || endedOnBlank

            val children = BlockParser().parse(itemContent)
            items.add(ListItem(children))
        }

        // The flag passed is true only when no item's collection ended on a blank line.
        return OrderedList(startNumber, items, !hasBlankLine) to i
    }

    private fun parseUnorderedList(lines: List<String>, start: Int, end: Int): Pair<UnorderedList, Int> {
        val items = mutableListOf<ListItem>()
        var i = start
        var hasBlankLine = false

        while (i < end) {
            UNORDERED_LIST_ITEM.matchAt(lines[i], 0) ?: break
            // "* * *" and "- - -" look like items but are rules, as they are outside a list
            if (THEMATIC_BREAK.matches(lines[i])) break

            val (itemContent, newI, endedOnBlank) = collectListItemLines(lines, i, end, ordered = false)
            i = newI
            hasBlankLine = hasBlankLine || endedOnBlank

            val children = BlockParser().parse(itemContent)
            items.add(ListItem(children))
        }

        return UnorderedList(items, !hasBlankLine) to i
    }

    private fun collectListItemLines(
        lines: List<String>, start: Int, end: Int, ordered: Boolean
    ): Triple<String, Int, Boolean> {
        val itemLines = mutableListOf<String>()
        var i = start
        var hasBlank = false

        // First line: strip the marker
        val marker = if (ordered) ORDERED_LIST_ITEM else UNORDERED_LIST_ITEM
        // The caller has already matched this line, so the non-null assertion holds; the last
        // group is the text after the marker, so "12) foo" gives "foo".
        val firstMatch = marker.matchAt(lines[i], 0)!!
        itemLines.add(firstMatch.groupValues.last().trimStart())
        i++

        while (i < end) {
            val line = lines[i]
            // Check if next marker at same level
            if (marker.matchAt(line, 0) != null) break
            if (line.isBlank()) {
                // Blank line might end the item
                hasBlank = true
                // Check if next line continues the item (indented)
                if (i + 1 < end && (lines[i + 1].startsWith("  ") || lines[i + 1].startsWith("\t"))) {
                    itemLines.add("")
                    i++
                } else {
                    // The next item's marker after the blank line keeps the list going.
                    if (i + 1 < end && marker.matchAt(lines[i + 1], 0) != null) i++
                    break
                }
            } else if (line.startsWith("  ") || line.startsWith("\t")) {
                // Indented continuation
                val content = when {
                    // The four-space check comes first so a line indented four spaces loses all
                    // four; a three-space line loses two and keeps one.
                    line.startsWith("    ") -> line.removePrefix("    ")
                    line.startsWith("  ") -> line.removePrefix("  ")
                    else -> line.removePrefix("\t")
                }
                itemLines.add(content)
                i++
            } else if (startsOtherBlock(line)) {
                // An unindented heading, rule, fence, quote or other list ends the list
                break
            } else {
                // Non-indented non-blank line - continue as paragraph
                itemLines.add(line)
                i++
            }
        }

        // Returns the item text with its marker removed, the index of the first unconsumed line,
        // and whether a blank line was met.
        return Triple(itemLines.joinToString("\n"), i, hasBlank)
    }

    /** A line that starts a heading, rule, fence, quote or list; it ends a paragraph, list item or quote. */
    private fun startsOtherBlock(line: String): Boolean =
        ATX_HEADING.matchAt(line, 0) != null ||
            THEMATIC_BREAK.matches(line) ||
            FENCE_OPEN.matchAt(line, 0) != null ||
            line.trimStart().startsWith("> ") ||
            ORDERED_LIST_ITEM.matchAt(line, 0) != null ||
            UNORDERED_LIST_ITEM.matchAt(line, 0) != null

    companion object {
        /**
         * The second group holds the heading text after the whitespace; it needs at least one
         * character.
         */
        private val ATX_HEADING = Regex("^(#{1,6})\\s+(.+)")
        private val CLOSING_HASHES = Regex("(?:^|\\s+)#+$")
        /**
         * Up to three leading spaces are allowed, and a line mixing characters, such as "-*-",
         * does not match.
         */
        private val THEMATIC_BREAK = Regex("^\\s{0,3}(?:[-]\\s*[-]\\s*[-][\\s\\-]*|[*]\\s*[*]\\s*[*][\\s*]*|[_]\\s*[_]\\s*[_][\\s_]*)$")
        /**
         * The second group keeps the whole rest of the line, which parseBlocks trims to get the
         * info string.
         */
        private val FENCE_OPEN = Regex("^(`{3,}|~{3,})(.*)$")
        /**
         * Whitespace is required after the "." or ")", so a bare "1." is not an item; up to nine
         * digits are read, which always fits in an Int.
         */
        private val ORDERED_LIST_ITEM = Regex("^(\\d{1,9})[.)]\\s+(.*)")
        private val UNORDERED_LIST_ITEM = Regex("^[-*+]\\s+(.*)")
        /**
         * Used with matches, so the whole trimmed cell must fit the pattern, not just a part of
         * it.
         */
        private val TABLE_DELIMITER_CELL = Regex(":?-{3,}:?")
        private val HTML_BLOCK_TAGS = setOf(
            "div", "p", "table", "pre", "blockquote",
            "h1", "h2", "h3", "h4", "h5", "h6",
            "hr", "ul", "ol", "li", "dl", "dt", "dd",
            "section", "article", "nav", "aside", "header", "footer",
            "main", "figure", "figcaption", "details", "summary"
        )
    }
}
