/*
 * Turns a Markdown string into a Document in two passes: BlockParser splits the text into block
 * nodes, then each block is walked recursively and its raw text is handed to one shared
 * InlineParser. The walk rebuilds nodes with copy rather than changing them. Quotes, list items,
 * lists and nested documents recurse into their children, and tables resolve every header and row
 * cell. Code blocks, HTML and thematic breaks pass through unchanged.
 */
package dev.all4.markdown.parser

import dev.all4.markdown.parser.ast.BlockNode
import dev.all4.markdown.parser.ast.BlockQuote
import dev.all4.markdown.parser.ast.Document
import dev.all4.markdown.parser.ast.FencedCodeBlock
import dev.all4.markdown.parser.ast.Heading
import dev.all4.markdown.parser.ast.HtmlBlock
import dev.all4.markdown.parser.ast.IndentedCodeBlock
import dev.all4.markdown.parser.ast.InlineNode
import dev.all4.markdown.parser.ast.ListItem
import dev.all4.markdown.parser.ast.OrderedList
import dev.all4.markdown.parser.ast.Paragraph
import dev.all4.markdown.parser.ast.Table
import dev.all4.markdown.parser.ast.TableCell
import dev.all4.markdown.parser.ast.Text
import dev.all4.markdown.parser.ast.ThematicBreak
import dev.all4.markdown.parser.ast.UnorderedList
import dev.all4.markdown.parser.block.BlockParser
import dev.all4.markdown.parser.inline.InlineParser

object MarkdownParser {

    private val inlineParser = InlineParser()

    fun parse(markdown: String): Document {
        // A new BlockParser is created on each call, while the InlineParser field is reused across
        // calls.
        val blockParser = BlockParser()
        val blocks = blockParser.parse(markdown)
        val processed = blocks.map { resolveInlines(it) }
        return Document(processed)
    }

    /**
     * Used as an expression with no else branch, so it compiles only while it covers every
     * BlockNode subtype; adding a block type requires a new branch here.
     */
    private fun resolveInlines(node: BlockNode): BlockNode = when (node) {
        is Heading -> node.copy(children = resolveInlineList(node.children))
        is Paragraph -> node.copy(children = resolveInlineList(node.children))
        is TableCell -> node.copy(children = resolveInlineList(node.children))
        is Table -> node.copy(
            headers = node.headers.map { it.copy(children = resolveInlineList(it.children)) },
            rows = node.rows.map { row -> row.map { it.copy(children = resolveInlineList(it.children)) } }
        )
        is BlockQuote -> node.copy(children = node.children.map { resolveInlines(it) })
        is ListItem -> node.copy(children = node.children.map { resolveInlines(it) })
        is OrderedList -> node.copy(items = node.items.map { resolveListItem(it) })
        is UnorderedList -> node.copy(items = node.items.map { resolveListItem(it) })
        is Document -> node.copy(children = node.children.map { resolveInlines(it) })
        is FencedCodeBlock, is IndentedCodeBlock, is HtmlBlock, is ThematicBreak -> node
    }

    private fun resolveListItem(item: ListItem): ListItem =
        item.copy(children = item.children.map { resolveInlines(it) })

    // Only a single raw Text child is parsed into inline nodes; anything else is kept as is.
    private fun resolveInlineList(children: List<InlineNode>): List<InlineNode> {
        // Example: a heading holding [Text("a *b*")] is replaced by the parser's output, while a
        // list already holding an Emphasis, or two Text nodes, is returned unchanged.
        if (children.size == 1 && children[0] is Text) {
            return inlineParser.parse((children[0] as Text).content)
        }
        return children
    }
}
