/*
 * Builds the markdown theme. A composable entry point picks a light or dark MarkdownStyle. Each
 * style is assembled from a colour palette function, the default typography, default
 * MarkdownDimensions and a CodeBlockStyle. The light and dark styles use the same typography and
 * dimensions and differ only in their palettes and line-number colour. No state is shared: each
 * call constructs new values.
 */
package dev.all4.markdown.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Every function here builds and returns fresh instances on each call. A caller can therefore hold
 * or modify one style without affecting styles obtained elsewhere.
 */
object MarkdownDefaults {

    @Composable
    fun style(darkTheme: Boolean = isSystemInDarkTheme()): MarkdownStyle =
        if (darkTheme) darkStyle() else lightStyle()

    /**
     * Typography and dimensions match darkStyle exactly, so a change meant for both themes must be
     * made in both functions. The code style sets only lineNumberColor here.
     */
    fun lightStyle(): MarkdownStyle = MarkdownStyle(
        colors = lightColors(),
        typography = MarkdownTypography.default(),
        dimensions = MarkdownDimensions(),
        codeStyle = CodeBlockStyle(lineNumberColor = Color(0xFF8B949E)),
    )

    /**
     * Dark counterpart of lightStyle with the same layout values. darkColors and lightColors each
     * set every MarkdownColors field by name, so a field added to MarkdownColors needs a value in
     * both palettes.
     */
    fun darkStyle(): MarkdownStyle = MarkdownStyle(
        colors = darkColors(),
        typography = MarkdownTypography.default(),
        dimensions = MarkdownDimensions(),
        codeStyle = CodeBlockStyle(lineNumberColor = Color(0xFF6E7681)),
    )

    // ── Light colour palette ──────────────────────────────────────────────────

    fun lightColors(): MarkdownColors = MarkdownColors(
        text = Color(0xFF1F2328),
        textSecondary = Color(0xFF656D76),
        heading = Color(0xFF1F2328),
        link = Color(0xFF0969DA),
        linkVisited = Color(0xFF8250DF),
        inlineCodeText = Color(0xFF1F2328),
        inlineCodeBackground = Color(0x1A6E7781),
        blockQuoteBorder = Color(0xFFD0D7DE),
        blockQuoteBackground = Color(0x08656D76),
        thematicBreak = Color(0xFFD8DEE4),
        tableBorder = Color(0xFFD0D7DE),
        tableHeaderBackground = Color(0xFFF6F8FA),
        tableStripeBackground = Color(0x08656D76),
        codeBackground = Color(0xFFF6F8FA),
        codeBorder = Color(0xFFD0D7DE),
        codeText = Color(0xFF1F2328),
        syntaxKeyword = Color(0xFFCF222E),
        syntaxString = Color(0xFF0A3069),
        syntaxComment = Color(0xFF6E7781),
        syntaxNumber = Color(0xFF0550AE),
        syntaxOperator = Color(0xFF1F2328),
        syntaxPunctuation = Color(0xFF1F2328),
        syntaxFunction = Color(0xFF8250DF),
        syntaxType = Color(0xFF953800),
        syntaxAnnotation = Color(0xFF8250DF),
        syntaxProperty = Color(0xFF0550AE),
        syntaxConstant = Color(0xFF0550AE),
        syntaxVariable = Color(0xFF953800),
        syntaxTag = Color(0xFF116329),
        syntaxAttribute = Color(0xFF0550AE),
        syntaxSelector = Color(0xFF116329),
        syntaxBuiltin = Color(0xFF8250DF),
        syntaxLabel = Color(0xFF0550AE),
    )

    // ── Dark colour palette ───────────────────────────────────────────────────

    fun darkColors(): MarkdownColors = MarkdownColors(
        text = Color(0xFFE6EDF3),
        textSecondary = Color(0xFF8B949E),
        heading = Color(0xFFE6EDF3),
        link = Color(0xFF58A6FF),
        linkVisited = Color(0xFFBC8CFF),
        inlineCodeText = Color(0xFFE6EDF3),
        inlineCodeBackground = Color(0x33484F58),
        blockQuoteBorder = Color(0xFF3D444D),
        blockQuoteBackground = Color(0x0DFFFFFF),
        thematicBreak = Color(0xFF3D444D),
        tableBorder = Color(0xFF3D444D),
        tableHeaderBackground = Color(0xFF161B22),
        tableStripeBackground = Color(0x0DFFFFFF),
        codeBackground = Color(0xFF161B22),
        codeBorder = Color(0xFF3D444D),
        codeText = Color(0xFFE6EDF3),
        syntaxKeyword = Color(0xFFFF7B72),
        syntaxString = Color(0xFFA5D6FF),
        syntaxComment = Color(0xFF8B949E),
        syntaxNumber = Color(0xFF79C0FF),
        syntaxOperator = Color(0xFFE6EDF3),
        syntaxPunctuation = Color(0xFFE6EDF3),
        syntaxFunction = Color(0xFFD2A8FF),
        syntaxType = Color(0xFFFFA657),
        syntaxAnnotation = Color(0xFFD2A8FF),
        syntaxProperty = Color(0xFF79C0FF),
        syntaxConstant = Color(0xFF79C0FF),
        syntaxVariable = Color(0xFFFFA657),
        syntaxTag = Color(0xFF7EE787),
        syntaxAttribute = Color(0xFF79C0FF),
        syntaxSelector = Color(0xFF7EE787),
        syntaxBuiltin = Color(0xFFD2A8FF),
        syntaxLabel = Color(0xFF79C0FF),
    )
}
