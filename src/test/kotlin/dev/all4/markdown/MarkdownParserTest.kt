/*
 * Tests pinning the node trees MarkdownParser builds from small inputs. Block-level cases are
 * headings, fences, tables, quotes and lists; inline cases are emphasis, links, escapes and line
 * breaks, plus list looseness. Expected values are whole AST nodes compared with equals, so node
 * classes must compare by value.
 */
package dev.all4.markdown

import dev.all4.markdown.parser.MarkdownParser
import dev.all4.markdown.parser.ast.Alignment
import dev.all4.markdown.parser.ast.BlockQuote
import dev.all4.markdown.parser.ast.Emphasis
import dev.all4.markdown.parser.ast.FencedCodeBlock
import dev.all4.markdown.parser.ast.HardLineBreak
import dev.all4.markdown.parser.ast.Heading
import dev.all4.markdown.parser.ast.Image
import dev.all4.markdown.parser.ast.InlineCode
import dev.all4.markdown.parser.ast.InlineNode
import dev.all4.markdown.parser.ast.Link
import dev.all4.markdown.parser.ast.OrderedList
import dev.all4.markdown.parser.ast.Paragraph
import dev.all4.markdown.parser.ast.SoftLineBreak
import dev.all4.markdown.parser.ast.Strong
import dev.all4.markdown.parser.ast.Table
import dev.all4.markdown.parser.ast.Text
import dev.all4.markdown.parser.ast.ThematicBreak
import dev.all4.markdown.parser.ast.UnorderedList
import org.junit.Assert.assertEquals
import org.junit.Test

class MarkdownParserTest {

    /**
     * Expects exactly one block, a paragraph, and returns its inline children; any other shape
     * fails in single() or the cast.
     */
    private fun inlines(markdown: String): List<InlineNode> =
        (MarkdownParser.parse(markdown).children.single() as Paragraph).children

    @Test
    fun blockRules() {
        val blocks = MarkdownParser.parse(
            """
            # One
            ###### Six
            #tag

            ```kotlin title
            val x = 1
            ```

            | a | b | c | d |
            |:---|:---:|---:|---|
            | 1 | 2 | 3 | 4 |

            > quoted

            7. seven
            8. eight
            """.trimIndent()
        ).children

        assertEquals(Heading(1, listOf(Text("One"))), blocks[0])
        assertEquals(Heading(6, listOf(Text("Six"))), blocks[1])
        // A `#` with no space after it is not a heading and stays paragraph text.
        assertEquals(Paragraph(listOf(Text("#tag"))), blocks[2])
        // Only the first word of the info string becomes the language, so `title` is dropped. The
        // fences are not part of the code.
        assertEquals(FencedCodeBlock("kotlin", "val x = 1"), blocks[3])
        val table = blocks[4] as Table
        // Colons in the delimiter row set alignment: both sides give CENTER, left only gives LEFT,
        // right only gives RIGHT, and none gives NONE.
        assertEquals(listOf(Alignment.LEFT, Alignment.CENTER, Alignment.RIGHT, Alignment.NONE), table.alignments)
        // rows excludes the header, so the single body row holds 1 to 4 and index 2 is `3`.
        assertEquals(listOf(Text("3")), table.rows.single()[2].children)
        assertEquals(BlockQuote(listOf(Paragraph(listOf(Text("quoted"))))), blocks[5])
        val list = blocks[6] as OrderedList
        // The list keeps its first item's number, here 7, not 1.
        assertEquals(7, list.startNumber)
        assertEquals(2, list.items.size)
    }

    @Test
    fun inlineRules() {
        // Code-span content is literal, so `*code*` keeps its asterisks. The spaces between spans
        // stay as separate Text nodes.
        assertEquals(
            listOf(Emphasis(listOf(Text("em"))), Text(" "), Strong(listOf(Text("strong"))), Text(" "), InlineCode("*code*")),
            inlines("*em* **strong** `*code*`"),
        )
        // The quoted part after the URL becomes the title, and the link text is itself parsed as
        // inlines.
        assertEquals(listOf(Link("https://x.org", "Title", listOf(Strong(listOf(Text("site")))))), inlines("[**site**](https://x.org \"Title\")"))
        // With no title the image carries null.
        assertEquals(listOf(Image("cat.png", "a cat", null)), inlines("![a cat](cat.png)"))
        // An autolink holding an @ becomes a mailto: link whose text is the bare address.
        assertEquals(listOf(Link("mailto:me@x.org", null, listOf(Text("me@x.org")))), inlines("<me@x.org>"))
        // Escaped markup characters come out as plain text merged into a single Text node.
        assertEquals(listOf(Text("*not em* [no link]")), inlines("\\*not em\\* \\[no link\\]"))
    }

    @Test
    fun paragraphKeepsHardAndSoftLineBreaks() {
        // Two trailing spaces make a hard break but stay in the preceding text; a bare newline is
        // a soft break.
        assertEquals(
            listOf(Text("line one  "), HardLineBreak, Text("line two"), SoftLineBreak, Text("line three")),
            inlines("line one  \nline two\nline three"),
        )
        // A backslash at line end also makes a hard break, and the backslash itself is dropped.
        assertEquals(listOf(Text("back"), HardLineBreak, Text("slash")), inlines("back\\\nslash"))
        // The text holds two backslashes, which give one literal backslash and do not count as a
        // line-end break, so the newline stays soft.
        assertEquals(listOf(Text("escaped \\"), SoftLineBreak, Text("soft")), inlines("escaped \\\\\nsoft"))
    }

    @Test
    fun blockStartsEndListsQuotesAndTablesNeedPipes() {
        val blocks = MarkdownParser.parse(
            """
            # C#
            Title
            ---
            | a | b
            | --- | ---
            - item
            # After
            > quote
            1. after quote
            """.trimIndent()
        ).children

        // Only the leading marker opens the heading; the `#` in C# is kept as text.
        assertEquals(Heading(1, listOf(Text("C#"))), blocks[0])
        // `---` under a text line is expected to give a paragraph followed by a thematic break,
        // not a setext heading.
        assertEquals(Paragraph(listOf(Text("Title"))), blocks[1])
        assertEquals(ThematicBreak, blocks[2])
        // Rows need no closing pipe, and the table ends at the first line that is not a row.
        assertEquals(listOf(listOf(Text("a")), listOf(Text("b"))), (blocks[3] as Table).headers.map { it.children })
        // The list item ends at the heading line with no blank line between, so it holds one
        // child.
        assertEquals(1, (blocks[4] as UnorderedList).items.single().children.size)
        assertEquals(Heading(1, listOf(Text("After"))), blocks[5])
        assertEquals(BlockQuote(listOf(Paragraph(listOf(Text("quote"))))), blocks[6])
        // The quote also ends without a blank line when a list line follows.
        assertEquals(1, (blocks[7] as OrderedList).items.size)
        // `* * *` after a list item is a thematic break, not another bullet item.
        assertEquals(ThematicBreak, MarkdownParser.parse("- item\n* * *").children[1])
    }

    @Test
    fun blankLineBetweenItemsMakesOneLooseList() {
        // Two items both numbered 1 with a blank line between form one list that starts at 1 and
        // is not tight.
        val ordered = MarkdownParser.parse("1. a\n\n1. b").children.single() as OrderedList
        assertEquals(1, ordered.startNumber)
        assertEquals(2, ordered.items.size)
        assertEquals(false, ordered.tight)
        // The same blank line makes a bullet list loose too.
        val unordered = MarkdownParser.parse("- a\n\n- b").children.single() as UnorderedList
        assertEquals(2, unordered.items.size)
        assertEquals(false, unordered.tight)
    }
}
