/*
 * Desktop entry point that reads one Markdown file from disk and shows it in a single Compose
 * window. Link clicks and code-copy actions are only printed to standard output.
 */
package example

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import dev.all4.markdown.render.Markdown
import dev.all4.markdown.theme.MarkdownDefaults
import java.io.File

/** Shows the Markdown file named by the first argument; a second argument `dark` picks the dark style. */
fun main(args: Array<String>) {
    // With no first argument this throws an IllegalArgumentException carrying the usage text,
    // before any file is read.
    val path = requireNotNull(args.firstOrNull()) { "usage: Main FILE.md [dark]" }
    val content = File(path).readText()
    // Any second argument other than exactly `dark` (the match is case-sensitive) keeps the light
    // look. This one flag sets both the window background colour and the Markdown style.
    val dark = args.getOrNull(1) == "dark"
    application {
        Window(onCloseRequest = ::exitApplication, title = path) {
            Markdown(
                content = content,
                modifier = Modifier.fillMaxSize().background(if (dark) Color(0xFF0D1117) else Color.White).padding(16.dp),
                style = MarkdownDefaults.style(darkTheme = dark),
                onLinkClick = { println("link: $it") },
                onCodeCopy = { println("copy: $it") },
            )
        }
    }
}
