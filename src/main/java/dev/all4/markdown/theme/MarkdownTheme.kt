/*
 * Gives composables the current MarkdownStyle through a static composition local, which
 * MarkdownTheme.style reads.
 */
package dev.all4.markdown.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Because the local is static, replacing the provided style recomposes the whole subtree under the
 * provider, not only the readers.
 */
public val LocalMarkdownStyle: ProvidableCompositionLocal<MarkdownStyle> = staticCompositionLocalOf {
    // With no provider above the caller, reading the local throws IllegalStateException rather
    // than using a default style.
    error("No MarkdownStyle provided. Wrap content in MarkdownTheme or provide via CompositionLocalProvider.")
}

public object MarkdownTheme {

    public val style: MarkdownStyle
        /**
         * The getter only reads the local, so it is marked read-only and callers don't pay for an
         * extra restart group.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalMarkdownStyle.current
}
