/*
 * Compose UI tests of the Markdown composable. They find rendered text through semantics, read
 * span styles and text layouts, and click a link and the Copy action. They also sample pixels to
 * check the dark palette and toggle line numbers through state. Each test sets content once on the
 * rule's fresh composition.
 */
package dev.all4.markdown

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import dev.all4.markdown.render.Markdown
import dev.all4.markdown.theme.MarkdownDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class MarkdownRenderTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun showsEveryBlockKind() {
        rule.setContent {
            Markdown(
                """
                # Title

                Some **bold**, *italic*, ~~gone~~ and `code`.

                3. three
                4. four

                - outer
                  - inner

                > quoted

                | Name | Size |
                |------|-----:|
                | a    | 1    |

                ```kotlin
                val answer = 42
                ```
                """.trimIndent(),
                style = MarkdownDefaults.lightStyle(),
            )
        }
        // Ordered markers are expected as their own text nodes and keep the source numbering from
        // 3. The fence's language label `kotlin` is shown as text.
        listOf("Title", "3.", "4.", "three", "outer", "inner", "quoted", "Name", "a", "kotlin", "val answer = 42")
            .forEach { rule.onNodeWithText(it).assertExists() }

        // Markup is stripped from the paragraph's semantic text, so the node is found by the plain
        // sentence, and inline formatting shows up as span styles.
        val paragraph = rule.onNodeWithText("Some bold, italic, gone and code.").fetchSemanticsNode()
        val spans = paragraph.config[SemanticsProperties.Text].single().spanStyles
        // Picks the spans that start where the word starts in the plain text; for example `bold`
        // starts at index 5. Only the start is compared, not the length.
        fun styleOf(word: String) = spans.filter { it.start == "Some bold, italic, gone and code.".indexOf(word) }.map { it.item }
        assertTrue(styleOf("bold").any { it.fontWeight == FontWeight.Bold })
        assertTrue(styleOf("italic").any { it.fontStyle == FontStyle.Italic })
        assertTrue(styleOf("gone").any { it.textDecoration == TextDecoration.LineThrough })
        // Inline code is recognised by its background, taken from the light palette the style was
        // built with.
        assertTrue(styleOf("code").any { it.background == MarkdownDefaults.lightColors().inlineCodeBackground })

        // The right-aligned "1" sits at the right end of its cell.
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the cell's text layout. A line left past half the width
        // means the `-----:` column pushed the text right.
        rule.onNodeWithText("1").fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        assertTrue(layouts.single().getLineLeft(0) > layouts.single().size.width / 2)
    }

    @Test
    fun linkAndCopyCallTheirCallbacks() {
        val links = mutableListOf<String>()
        val copies = mutableListOf<String>()
        rule.setContent {
            Markdown(
                "[site](https://example.com)\n\n```sh\necho hi\n```\n",
                onLinkClick = { links += it },
                onCodeCopy = { copies += it },
            )
        }
        // Both targets are found by their visible text. Each callback is expected exactly once:
        // the link gets its URL, and Copy gets the code without fences or a trailing newline.
        rule.onNodeWithText("site").performClick()
        rule.onNodeWithText("Copy").performClick()
        assertEquals(listOf("https://example.com"), links)
        assertEquals(listOf("echo hi"), copies)
    }

    @Test
    fun darkStyleDrawsTheDarkPalette() {
        rule.setContent { Markdown("```\nsome code\n```", style = MarkdownDefaults.style(darkTheme = true)) }
        // Counts pixels exactly equal to the dark code background. More than 1000 shows the block
        // was painted with the dark palette, and the count goes into the failure message.
        val pixels = rule.onRoot().captureToImage().toPixelMap()
        val codeBackground = MarkdownDefaults.darkColors().codeBackground
        val count = (0 until pixels.width).sumOf { x -> (0 until pixels.height).count { y -> pixels[x, y] == codeBackground } }
        assertTrue("code background pixels: $count", count > 1000)
    }

    @Test
    fun lineNumbersShowOnlyWhenAsked() {
        // The state is read inside setContent, so changing it later recomposes the same content.
        var numbered by mutableStateOf(false)
        rule.setContent {
            val style = MarkdownDefaults.lightStyle()
            // Only showLineNumbers differs from the stock light style.
            Markdown("```\na\nb\nc\n```", style = style.copy(codeStyle = style.codeStyle.copy(showLineNumbers = numbered)))
        }
        // Line numbers are expected as one text node, one number per line, 1 to 3 for the three
        // code lines.
        rule.onNodeWithText("1\n2\n3").assertDoesNotExist()
        numbered = true
        // The rule waits for idle before finding nodes, so the recomposition triggered by the
        // change has already happened.
        rule.onNodeWithText("1\n2\n3").assertExists()
    }
}
