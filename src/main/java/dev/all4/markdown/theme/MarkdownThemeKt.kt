@file:JvmName("MarkdownThemeKt")

package dev.all4.markdown.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static: a new style recomposes the whole subtree, and reading it unprovided throws.
 */
public val LocalMarkdownStyle: ProvidableCompositionLocal<MarkdownStyle> = staticCompositionLocalOf {
    error("No MarkdownStyle provided. Wrap content in MarkdownTheme or provide via CompositionLocalProvider.")
}
