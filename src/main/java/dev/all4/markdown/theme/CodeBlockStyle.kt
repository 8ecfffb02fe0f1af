package dev.all4.markdown.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Toggles for fenced code block chrome: controls what extra UI is drawn around the code.
 */
@Immutable
data class CodeBlockStyle(
    val showLanguageLabel: Boolean = true,
    val showLineNumbers: Boolean = false,
    val showCopyButton: Boolean = true,
    val languageLabelColor: Color = Color.Unspecified,
    val lineNumberColor: Color = Color.Unspecified,
)
