package dev.all4.markdown.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

public object MarkdownTheme {

    /**
     * Throws when no MarkdownStyle is provided above the caller.
     */
    public val style: MarkdownStyle
        @Composable
        @ReadOnlyComposable
        get() = LocalMarkdownStyle.current
}
