/*
 * Turns a parsed Markdown block tree into Compose UI. BlockNodeContent switches on the node type;
 * container blocks (document, block quote, lists, list items) call back into it for their
 * children, so the composed layout nests the way the tree does. Text-bearing blocks go through
 * ClickableAnnotatedText, which builds an annotated string with InlineRenderer and sends taps on
 * link annotations to onLinkClick. The style and both callbacks are passed down unchanged at every
 * level. Most blocks add their own trailing Spacer, so the vertical gaps come from each block and
 * not from its parent.
 */
package dev.all4.markdown.render

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import dev.all4.markdown.mermaid.MermaidDiagram
import dev.all4.markdown.parser.ast.Alignment as CellAlignment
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
import dev.all4.markdown.parser.ast.ThematicBreak
import dev.all4.markdown.parser.ast.UnorderedList
import dev.all4.markdown.theme.MarkdownStyle

/**
 * Renders a [BlockNode] into Compose views.
 * Each block type has its own rendering logic.
 * Uses [InlineRenderer] for inline content within blocks.
 */
@Composable
fun BlockNodeContent(
    node: BlockNode,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?,
    onCodeCopy: ((String) -> Unit)?
) {
    // Each branch hands the node to a dedicated renderer; the two callbacks are only passed to
    // renderers that can contain links or code.
    when (node) {
        is Document -> {
            // Children are drawn in document order; the document adds no spacing of its own, since
            // each child adds its own.
            node.children.forEach { child ->
                BlockNodeContent(child, style, onLinkClick, onCodeCopy)
            }
        }
        is Heading -> HeadingBlock(node, style, onLinkClick)
        is Paragraph -> ParagraphBlock(node, style, onLinkClick)
        is FencedCodeBlock -> {
            // The language check ignores case, so "Mermaid" and "MERMAID" also become diagrams,
            // while a fence with no language goes to CodeBlock.
            if (node.language?.lowercase() == "mermaid") {
                MermaidBlock(node.content, style)
            } else {
                // The fence language serves both as the highlighter hint and as the header label
                // text.
                CodeBlock(node.content, node.language, style, onCodeCopy)
            }
        }
        is IndentedCodeBlock -> CodeBlock(node.content, null, style, onCodeCopy)
        is BlockQuote -> BlockQuoteBlock(node, style, onLinkClick, onCodeCopy)
        is OrderedList -> OrderedListBlock(node, style, onLinkClick, onCodeCopy)
        is UnorderedList -> UnorderedListBlock(node, style, onLinkClick, onCodeCopy)
        is ListItem -> ListItemContent(node, style, onLinkClick, onCodeCopy)
        is ThematicBreak -> ThematicBreakBlock(style)
        is Table -> TableBlock(node, style, onLinkClick)
        is TableCell -> { /* rendered by TableBlock */ }
        is HtmlBlock -> HtmlBlockContent(node, style)
    }
}

// ── Block Renderers ─────────────────────────────────────────────────────────

@Composable
private fun HeadingBlock(
    heading: Heading,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?
) {
    // Levels 1 to 5 pick the matching style; any other value, such as 0 or 7, falls through to h6.
    val headingStyle = when (heading.level) {
        1 -> style.typography.h1
        2 -> style.typography.h2
        3 -> style.typography.h3
        4 -> style.typography.h4
        5 -> style.typography.h5
        else -> style.typography.h6
    }

    // Headings use their own top and bottom gaps instead of blockSpacing.
    Spacer(Modifier.height(style.dimensions.headingSpacingTop))
    // The heading colour replaces whatever colour the chosen typography style carries.
    ClickableAnnotatedText(
        nodes = heading.children,
        style = style,
        textStyle = headingStyle.copy(color = style.colors.heading),
        onLinkClick = onLinkClick
    )
    Spacer(Modifier.height(style.dimensions.headingSpacingBottom))
}

@Composable
private fun ParagraphBlock(
    paragraph: Paragraph,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?
) {
    // Paragraph text is drawn in the body style, recoloured with the theme's text colour.
    ClickableAnnotatedText(
        nodes = paragraph.children,
        style = style,
        textStyle = style.typography.body.copy(color = style.colors.text),
        onLinkClick = onLinkClick
    )
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

@Composable
private fun CodeBlock(
    content: String,
    languageHint: String?,
    style: MarkdownStyle,
    onCodeCopy: ((String) -> Unit)?
) {
    // The same shape feeds clip, background and border, so all three share the same corners.
    val shape = RoundedCornerShape(style.dimensions.codeBlockCornerRadius)

    // Highlighting is cached per content, language and colors
    val highlighted = remember(content, languageHint, style.colors) {
        // Trailing whitespace is dropped before highlighting, so "a\nb\n" becomes "a\nb": two
        // lines, not a third empty one, and the line-number column below counts 2.
        CodeHighlighter.highlight(content.trimEnd(), languageHint, style.colors)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(style.colors.codeBackground, shape)
            .border(
                style.dimensions.codeBlockBorderWidth,
                style.colors.codeBorder,
                shape
            )
    ) {
        // The header row needs both the label setting and a known language, so the Copy button
        // never appears for indented blocks or fences without a language.
        if (style.codeStyle.showLanguageLabel && languageHint != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = style.dimensions.codeBlockPadding,
                        vertical = 6.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label is drawn at 85% of the code font size; an unspecified label colour
                // falls back to textSecondary.
                BasicText(
                    text = languageHint,
                    style = style.typography.code.copy(
                        color = style.codeStyle.languageLabelColor.takeOrElse { style.colors.textSecondary },
                        fontSize = style.typography.code.fontSize * 0.85f
                    )
                )
                // Copy passes the untrimmed content, so trailing newlines removed for display are
                // still in the copied text.
                if (style.codeStyle.showCopyButton && onCodeCopy != null) {
                    BasicText(
                        text = "Copy",
                        style = style.typography.code.copy(
                            color = style.colors.link,
                            fontSize = style.typography.code.fontSize * 0.85f
                        ),
                        modifier = Modifier.clickable { onCodeCopy(content) }
                    )
                }
            }
        }

        Row {
            // The numbers sit outside the scrolling text, so they stay put while the code scrolls.
            if (style.codeStyle.showLineNumbers) {
                // Numbers 1 to n are joined by newlines in the same code style as the code text,
                // so each number sits on the same row as its line; end alignment right-aligns
                // multi-digit numbers.
                BasicText(
                    text = (1..highlighted.lines().size).joinToString("\n"),
                    style = style.typography.code.copy(
                        color = style.codeStyle.lineNumberColor,
                        textAlign = TextAlign.End
                    ),
                    modifier = Modifier.padding(
                        start = style.dimensions.codeBlockPadding,
                        top = style.dimensions.codeBlockPadding,
                        end = style.dimensions.codeBlockPadding / 2,
                        bottom = style.dimensions.codeBlockPadding
                    )
                )
            }
            // Width is filled before the scroll modifier, so short code still spans the block
            // while long lines scroll sideways.
            BasicText(
                text = highlighted,
                style = style.typography.code.copy(color = style.colors.codeText),
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(style.dimensions.codeBlockPadding)
            )
        }
    }
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

@Composable
private fun BlockQuoteBlock(
    blockQuote: BlockQuote,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?,
    onCodeCopy: ((String) -> Unit)?
) {
    // Colour and width are read here so the draw lambda only captures plain values.
    val borderColor = style.colors.blockQuoteBorder
    val borderWidth = style.dimensions.blockQuoteBorderWidth

    // The accent line is drawn before the padding is applied, so it runs the full height of the
    // box, including the 4dp top and bottom padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(style.colors.blockQuoteBackground)
            .drawBehind {
                // Left accent border
                drawLine(
                    color = borderColor,
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height),
                    strokeWidth = borderWidth.toPx()
                )
            }
            .padding(
                start = style.dimensions.blockQuotePaddingStart,
                top = 4.dp,
                end = 0.dp,
                bottom = 4.dp
            )
    ) {
        // Children stack vertically; each child adds its own trailing spacer inside the quote, in
        // addition to the quote's spacer outside it.
        Column {
            blockQuote.children.forEach { child ->
                BlockNodeContent(child, style, onLinkClick, onCodeCopy)
            }
        }
    }
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

@Composable
private fun OrderedListBlock(
    list: OrderedList,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?,
    onCodeCopy: ((String) -> Unit)?
) {
    // Each marker is offset from startNumber; a list starting at 3 shows "3.", "4.", "5.".
    Column {
        list.items.forEachIndexed { index, item ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // The marker takes a fixed listIndent width, and the weighted column gets the
                // rest, so item content lines up across items.
                BasicText(
                    text = "${list.startNumber + index}.",
                    style = style.typography.listItem.copy(color = style.colors.text),
                    modifier = Modifier.width(style.dimensions.listIndent)
                )
                Column(modifier = Modifier.weight(1f)) {
                    ListItemContent(item, style, onLinkClick, onCodeCopy)
                }
            }
        }
    }
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

@Composable
private fun UnorderedListBlock(
    list: UnorderedList,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?,
    onCodeCopy: ((String) -> Unit)?
) {
    Column {
        // Every item at every nesting level gets the same bullet character.
        list.items.forEach { item ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // The bullet is sized like the ordered marker, so both list types indent their
                // content by listIndent.
                BasicText(
                    text = "\u2022",
                    style = style.typography.listItem.copy(color = style.colors.text),
                    modifier = Modifier.width(style.dimensions.listIndent)
                )
                Column(modifier = Modifier.weight(1f)) {
                    ListItemContent(item, style, onLinkClick, onCodeCopy)
                }
            }
        }
    }
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

@Composable
private fun ListItemContent(
    item: ListItem,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?,
    onCodeCopy: ((String) -> Unit)?
) {
    // The item's blocks are rendered through the dispatcher, so nested lists and code blocks work
    // inside items, and their spacers separate the items.
    item.children.forEach { child ->
        BlockNodeContent(child, style, onLinkClick, onCodeCopy)
    }
}

@Composable
private fun ThematicBreakBlock(style: MarkdownStyle) {
    // Vertical padding puts blockSpacing both above and below the rule, so no trailing Spacer is
    // added.
    HorizontalDivider(
        modifier = Modifier.padding(vertical = style.dimensions.blockSpacing),
        thickness = style.dimensions.thematicBreakThickness,
        color = style.colors.thematicBreak
    )
}

@Composable
private fun TableBlock(
    table: Table,
    style: MarkdownStyle,
    onLinkClick: ((String) -> Unit)?
) {
    val borderColor = style.colors.tableBorder

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, borderColor, RoundedCornerShape(4.dp))
    ) {
        // Header row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(style.colors.tableHeaderBackground)
        ) {
            // Every column gets weight 1f, so columns share the width equally whatever their
            // content; a column with no alignment entry uses NONE.
            table.headers.forEachIndexed { colIndex, cell ->
                val alignment = table.alignments.getOrElse(colIndex) { CellAlignment.NONE }
                // Cell padding is applied inside the weighted width, so the text gets the cell
                // width minus padding.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(style.dimensions.tableCellPadding),
                    // The text takes the cell's whole width, so its alignment can place it.
                    propagateMinConstraints = true
                ) {
                    // Header cells use the tableHeader style and the column's alignment, in the
                    // theme text colour.
                    ClickableAnnotatedText(
                        nodes = cell.children,
                        style = style,
                        textStyle = style.typography.tableHeader.copy(
                            color = style.colors.text,
                            textAlign = alignment.toTextAlign()
                        ),
                        onLinkClick = onLinkClick
                    )
                }
            }
        }

        // Data rows
        table.rows.forEachIndexed { rowIndex, row ->
            val rowBg = if (rowIndex % 2 == 1) {
                // Rows with an odd index, the second, fourth and so on, get the stripe colour.
                style.colors.tableStripeBackground
            } else {
                // Even rows get a fully transparent colour, so whatever lies behind the table
                // shows through.
                style.colors.codeBackground.copy(alpha = 0f)
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(rowBg)
            ) {
                // Cells are matched to alignments by position, the same way as in the header row.
                row.forEachIndexed { colIndex, cell ->
                    val alignment = table.alignments.getOrElse(colIndex) { CellAlignment.NONE }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(style.dimensions.tableCellPadding),
                        propagateMinConstraints = true
                    ) {
                        ClickableAnnotatedText(
                            nodes = cell.children,
                            style = style,
                            textStyle = style.typography.tableCell.copy(
                                color = style.colors.text,
                                textAlign = alignment.toTextAlign()
                            ),
                            onLinkClick = onLinkClick
                        )
                    }
                }
            }
        }
    }
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

@Composable
private fun HtmlBlockContent(block: HtmlBlock, style: MarkdownStyle) {
    // HTML is not interpreted; its source is shown as plain text in the code style.
    BasicText(
        text = block.content,
        style = style.typography.code.copy(color = style.colors.textSecondary)
    )
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

@Composable
private fun MermaidBlock(source: String, style: MarkdownStyle) {
    // Determine light/dark from theme colors
    val isDark = style.colors.codeBackground.luminance() < 0.5f
    // The diagram is drawn in its dark variant when the code background's luminance is below 0.5:
    // black (0.0) counts as dark, white (1.0) as light.
    MermaidDiagram(
        source = source,
        modifier = Modifier.fillMaxWidth(),
        isDark = isDark
    )
    Spacer(Modifier.height(style.dimensions.blockSpacing))
}

/**
 * Uses the 0.299/0.587/0.114 luma weights on the raw channel values; the weights sum to 1, so the
 * result stays in 0 to 1, and alpha is ignored. Mid-grey at 0.5 gives exactly 0.5, which is not
 * below the threshold, so it counts as light.
 */
private fun Color.luminance(): Float {
    // Simple luminance approximation
    return 0.299f * red + 0.587f * green + 0.114f * blue
}

// ── Shared Helpers ──────────────────────────────────────────────────────────

@Composable
private fun ClickableAnnotatedText(
    nodes: List<InlineNode>,
    style: MarkdownStyle,
    textStyle: TextStyle,
    onLinkClick: ((String) -> Unit)?
) {
    // The annotated string is rebuilt only when the nodes or the style change; the base span
    // carries just the text colour, while size and alignment come from textStyle at draw time.
    val annotatedString = remember(nodes, style) {
        InlineRenderer.render(nodes, style, SpanStyle(color = textStyle.color))
    }

    // Without a callback the text is drawn plainly, so links still show their styling but do
    // nothing when tapped.
    if (onLinkClick != null) {
        // A tap gives a character offset; the first link annotation covering that offset supplies
        // the URL, and a tap on non-link text does nothing.
        ClickableText(
            text = annotatedString,
            style = textStyle,
            onClick = { offset ->
                annotatedString.getStringAnnotations(tag = InlineRenderer.LINK_TAG, start = offset, end = offset)
                    .firstOrNull()?.let { annotation ->
                        onLinkClick(annotation.item)
                    }
            }
        )
    } else {
        BasicText(
            text = annotatedString,
            style = textStyle
        )
    }
}

/**
 * Maps table column alignment to text alignment for the cells.
 */
private fun CellAlignment.toTextAlign(): TextAlign = when (this) {
    // Start and End follow layout direction, so in right-to-left layouts LEFT and NONE cells sit
    // on the right.
    CellAlignment.LEFT -> TextAlign.Start
    CellAlignment.CENTER -> TextAlign.Center
    CellAlignment.RIGHT -> TextAlign.End
    // Columns with no alignment marker behave the same as LEFT.
    CellAlignment.NONE -> TextAlign.Start
}
