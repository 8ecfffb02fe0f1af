package dev.all4.markdown.render

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dev.all4.markdown.parser.MarkdownParser
import dev.all4.markdown.theme.LocalMarkdownStyle
import dev.all4.markdown.theme.MarkdownDefaults
import dev.all4.markdown.theme.MarkdownStyle

/**
 * Renders a Markdown [content] string as a column of block widgets.
 *
 * @param content The Markdown text to render.
 * @param modifier Applied to the outer Column.
 * @param style Visual tokens — defaults to MarkdownDefaults.style().
 * @param onLinkClick Called with the link target when a link is tapped.
 * @param onCodeCopy Called with the code content when the copy button is tapped.
 * @param scrollable If true (default) makes the content vertically scrollable.
 */
@Composable
fun Markdown(
    content: String,
    modifier: Modifier = Modifier,
    style: MarkdownStyle = MarkdownDefaults.style(),
    onLinkClick: ((String) -> Unit)? = null,
    onCodeCopy: ((String) -> Unit)? = null,
    scrollable: Boolean = true,
) {
    // Parsing is keyed only on content, so changing style or the callbacks recomposes without
    // reparsing the document.
    val document = remember(content) { MarkdownParser.parse(content) }

    // Descendants reading LocalMarkdownStyle get the same style that is passed explicitly to each
    // block.
    CompositionLocalProvider(LocalMarkdownStyle provides style) {
        // The scroll state is remembered only while scrollable is true; switching it off and back
        // on starts again at the top.
        val scroll = if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier
        Column(
            modifier = modifier.fillMaxWidth().then(scroll),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            document.children.forEach { block ->
                BlockNodeContent(node = block, style = style, onLinkClick = onLinkClick, onCodeCopy = onCodeCopy)
            }
        }
    }
}
