/*
 * Flattens a tree of inline Markdown nodes into one AnnotatedString. render opens baseStyle around
 * everything, then renderNodes walks the nodes recursively, appending text and pushing a style or
 * annotation before a node's children and popping it after. Because each push is popped within the
 * same branch, nested spans merge, so a Strong inside an Emphasis ends up bold and italic. Links
 * leave string annotations and images leave inline-content placeholders, which the text composable
 * must resolve through the two public constants.
 */
package dev.all4.markdown.render

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import dev.all4.markdown.parser.ast.Emphasis
import dev.all4.markdown.parser.ast.HardLineBreak
import dev.all4.markdown.parser.ast.Image
import dev.all4.markdown.parser.ast.InlineCode
import dev.all4.markdown.parser.ast.InlineNode
import dev.all4.markdown.parser.ast.Link
import dev.all4.markdown.parser.ast.SoftLineBreak
import dev.all4.markdown.parser.ast.Strikethrough
import dev.all4.markdown.parser.ast.Strong
import dev.all4.markdown.parser.ast.Text
import dev.all4.markdown.theme.MarkdownStyle

/**
 * Renders a list of inline AST nodes into a Compose [AnnotatedString].
 *
 * Supports: Text, Strong, Emphasis, Strikethrough, InlineCode, Link,
 *           Image, SoftLineBreak, HardLineBreak.
 *
 * Link destinations are stored as string annotations tagged [LINK_TAG].
 *
 * Inline images are appended as inline content placeholders with id [IMAGE_TAG].
 */
public object InlineRenderer {

    /**
     * Consumers query annotations with this tag at a tapped offset to recover the link
     * destination.
     */
    public const val LINK_TAG: String = "URL"
    /**
     * Every image uses this same id, so an inlineContent map needs an entry under this key for any
     * placeholder to be drawn.
     */
    public const val IMAGE_TAG: String = "IMG"

    public fun render(
        nodes: List<InlineNode>,
        style: MarkdownStyle,
        baseStyle: SpanStyle = SpanStyle(),
    ): AnnotatedString = buildAnnotatedString {
        // baseStyle is the outermost layer, so node styles pushed later take precedence where they
        // set the same attribute.
        pushStyle(baseStyle)
        renderNodes(nodes, style)
        pop()
    }

    private fun AnnotatedString.Builder.renderNodes(
        nodes: List<InlineNode>,
        style: MarkdownStyle,
    ) {
        for (node in nodes) {
            // Images append a placeholder whose alternate text is the destination, a hard break
            // appends a newline and a soft break appends a single space, so soft-wrapped source
            // lines join into one line.
            when (node) {
                is Text -> append(node.content)

                is Emphasis -> {
                    pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                    renderNodes(node.children, style)
                    pop()
                }

                is Strong -> {
                    pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                    renderNodes(node.children, style)
                    pop()
                }

                is Strikethrough -> {
                    pushStyle(SpanStyle(textDecoration = TextDecoration.LineThrough))
                    renderNodes(node.children, style)
                    pop()
                }

                is InlineCode -> {
                    // The code is appended literally with no recursion, so Markdown syntax inside
                    // it stays unstyled; any enclosing bold or italic still applies on top of the
                    // monospace span.
                    pushStyle(
                        SpanStyle(
                            color = style.colors.inlineCodeText,
                            fontSize = style.typography.inlineCode.fontSize,
                            fontFamily = FontFamily.Monospace,
                            background = style.colors.inlineCodeBackground,
                        )
                    )
                    append(node.code)
                    pop()
                }

                is Link -> {
                    // The annotation is pushed before the style, so its range covers exactly the
                    // link text; for example, "see [docs](u)" yields "see docs" with the
                    // annotation on range 4..8.
                    pushStringAnnotation(LINK_TAG, node.destination)
                    pushStyle(SpanStyle(
                        color = style.colors.link,
                        textDecoration = TextDecoration.Underline,
                    ))
                    renderNodes(node.children, style)
                    // Each pop removes the most recently pushed item, so these two pops close the
                    // style and then the annotation, in reverse order of the pushes.
                    pop()  // style
                    pop()  // annotation
                }

                is Image -> {
                    // Image becomes an inline placeholder with its destination as alternate text
                    appendInlineContent(IMAGE_TAG, node.destination)
                }

                is HardLineBreak -> append("\n")
                is SoftLineBreak -> append(" ")
            }
        }
    }
}
