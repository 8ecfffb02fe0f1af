package dev.all4.markdown.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colours are ARGB hex with alpha in the top byte, so 0x08656D76 is about 3% opaque (8/255),
 * 0x1A6E7781 about 10% and 0x33484F58 20%. Every call builds a fresh style, so callers that want
 * one shared instance must hold it themselves.
 */
object MarkdownDefaults {

    /**
     * This is composable only because the default reads isSystemInDarkTheme(); pass darkTheme to
     * force a palette.
     */
    @Composable
    fun style(darkTheme: Boolean = isSystemInDarkTheme()): MarkdownStyle =
        if (darkTheme) darkStyle() else lightStyle()

    /**
     * MarkdownColors takes its 33 colours by position, so both palettes must list them in the
     * constructor's parameter order.
     */
    fun lightStyle(): MarkdownStyle = MarkdownStyle(
        colors = lightColors(),
        typography = MarkdownTypography.default(),
        dimensions = MarkdownDimensions(),
        codeStyle = CodeBlockStyle(lineNumberColor = Color(0xFF8B949E)),
    )

    /**
     * Only the colours and the code line-number colour differ from the light style; typography and
     * dimensions are shared.
     */
    fun darkStyle(): MarkdownStyle = MarkdownStyle(
        colors = darkColors(),
        typography = MarkdownTypography.default(),
        dimensions = MarkdownDimensions(),
        codeStyle = CodeBlockStyle(lineNumberColor = Color(0xFF6E7681)),
    )

    // ── Light colour palette ──────────────────────────────────────────────────

    fun lightColors(): MarkdownColors = MarkdownColors(
        Color(0xFF1F2328),
        Color(0xFF656D76),
        Color(0xFF1F2328),
        Color(0xFF0969DA),
        Color(0xFF8250DF),
        Color(0xFF1F2328),
        Color(0x1A6E7781),
        Color(0xFFD0D7DE),
        Color(0x08656D76),
        Color(0xFFD8DEE4),
        Color(0xFFD0D7DE),
        Color(0xFFF6F8FA),
        Color(0x08656D76),
        Color(0xFFF6F8FA),
        Color(0xFFD0D7DE),
        Color(0xFF1F2328),
        Color(0xFFCF222E),
        Color(0xFF0A3069),
        Color(0xFF6E7781),
        Color(0xFF0550AE),
        Color(0xFF1F2328),
        Color(0xFF1F2328),
        Color(0xFF8250DF),
        Color(0xFF953800),
        Color(0xFF8250DF),
        Color(0xFF0550AE),
        Color(0xFF0550AE),
        Color(0xFF953800),
        Color(0xFF116329),
        Color(0xFF0550AE),
        Color(0xFF116329),
        Color(0xFF8250DF),
        Color(0xFF0550AE),
    )

    // ── Dark colour palette ───────────────────────────────────────────────────

    fun darkColors(): MarkdownColors = MarkdownColors(
        Color(0xFFE6EDF3),
        Color(0xFF8B949E),
        Color(0xFFE6EDF3),
        Color(0xFF58A6FF),
        Color(0xFFBC8CFF),
        Color(0xFFE6EDF3),
        Color(0x33484F58),
        Color(0xFF3D444D),
        Color(0x0DFFFFFF),
        Color(0xFF3D444D),
        Color(0xFF3D444D),
        Color(0xFF161B22),
        Color(0x0DFFFFFF),
        Color(0xFF161B22),
        Color(0xFF3D444D),
        Color(0xFFE6EDF3),
        Color(0xFFFF7B72),
        Color(0xFFA5D6FF),
        Color(0xFF8B949E),
        Color(0xFF79C0FF),
        Color(0xFFE6EDF3),
        Color(0xFFE6EDF3),
        Color(0xFFD2A8FF),
        Color(0xFFFFA657),
        Color(0xFFD2A8FF),
        Color(0xFF79C0FF),
        Color(0xFF79C0FF),
        Color(0xFFFFA657),
        Color(0xFF7EE787),
        Color(0xFF79C0FF),
        Color(0xFF7EE787),
        Color(0xFFD2A8FF),
        Color(0xFF79C0FF),
    )
}
