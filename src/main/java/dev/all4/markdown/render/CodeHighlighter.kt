/*
 * Turns a code block's source into an AnnotatedString coloured by the theme. highlight resolves
 * the hint through LanguageRegistry and, when no language results, returns the whole text in
 * codeText. Otherwise highlightWithLanguage appends the source once and layers one colour span per
 * token from Tokenizer, using tokenColor to map each TokenType to a MarkdownColors field. The
 * characters are never altered, only styled.
 */
package dev.all4.markdown.render

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.LanguageRegistry
import dev.all4.markdown.highlight.TokenType
import dev.all4.markdown.highlight.Tokenizer
import dev.all4.markdown.theme.MarkdownColors

/**
 * Converts syntax tokens to Compose [AnnotatedString] spans with theme colors.
 */
object CodeHighlighter {

    /**
     * Highlight [source] with language [languageHint] using [colors].
     * Returns an [AnnotatedString] — never returns a Composable.
     */
    fun highlight(
        source: String,
        languageHint: String?,
        colors: MarkdownColors,
    ): AnnotatedString {
        // A null hint skips the registry lookup, and a lookup that yields null falls into the same
        // plain branch.
        val language = languageHint?.let { LanguageRegistry.find(it) }
        if (language == null) {
            // No language detected — return plain code text with no tokenizing overhead
            return AnnotatedString(source, SpanStyle(color = colors.codeText))
        }

        return highlightWithLanguage(source, language, colors)
    }

    private fun highlightWithLanguage(
        source: String,
        language: Language,
        colors: MarkdownColors,
    ): AnnotatedString {
        // Token start and end are used directly as character offsets into source, so they must lie
        // within 0..source.length; characters covered by no token get no colour span here, whereas
        // the plain branch colours every character with codeText.
        val tokens = Tokenizer.tokenize(source, language)
        // The builder is presized to the source length because exactly that text is appended once.
        return with(AnnotatedString.Builder(source.length)) {
            append(source)
            for (token in tokens) {
                addStyle(
                    style = SpanStyle(color = tokenColor(token.type, colors)),
                    start = token.start,
                    end = token.end,
                )
            }
            toAnnotatedString()
        }
    }

    /**
     * The when has no else branch, so a new TokenType value fails to compile until it is mapped
     * here; PLAIN shares codeText with the no-language fallback.
     */
    private fun tokenColor(type: TokenType, c: MarkdownColors): Color = when (type) {
        TokenType.KEYWORD     -> c.syntaxKeyword
        TokenType.STRING      -> c.syntaxString
        TokenType.COMMENT     -> c.syntaxComment
        TokenType.NUMBER      -> c.syntaxNumber
        TokenType.OPERATOR    -> c.syntaxOperator
        TokenType.PUNCTUATION -> c.syntaxPunctuation
        TokenType.FUNCTION    -> c.syntaxFunction
        TokenType.TYPE        -> c.syntaxType
        TokenType.ANNOTATION  -> c.syntaxAnnotation
        TokenType.PROPERTY    -> c.syntaxProperty
        TokenType.CONSTANT    -> c.syntaxConstant
        TokenType.VARIABLE    -> c.syntaxVariable
        TokenType.TAG         -> c.syntaxTag
        TokenType.ATTRIBUTE   -> c.syntaxAttribute
        TokenType.SELECTOR    -> c.syntaxSelector
        TokenType.BUILTIN     -> c.syntaxBuiltin
        TokenType.LABEL       -> c.syntaxLabel
        TokenType.PLAIN       -> c.codeText
    }
}
