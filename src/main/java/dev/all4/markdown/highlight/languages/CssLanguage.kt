package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Tokenizer rules for CSS and preprocessor variants (SCSS, Sass, Less).
 * Covers selectors, properties, values, colours, units, and at-rules.
 */
object CssLanguage : Language {
    override val name = "css"
    /**
     * All four dialects share one rule list, so SCSS-style // comments and $variables are also
     * recognised in plain CSS.
     */
    override val aliases = setOf("css", "scss", "sass", "less")

    /**
     * First match at the current position wins. PROPERTY needs a following colon, so "--main: red"
     * yields PROPERTY "--main", while "var(--main)" gives BUILTIN "var(" and then VARIABLE
     * "--main". A number takes its leading minus and unit in one token, e.g. "-1.5rem".
     * Consecutive operator characters form a single OPERATOR.
     */
    override val rules: List<TokenRule> = listOf(
        // CSS-style comments
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),

        // SCSS/Less single-line comments
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),

        // Double-quoted strings
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),

        // Single-quoted strings
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)*'")),

        // Class and ID selectors
        TokenRule(TokenType.SELECTOR, Regex("(?:\\.(?!\\d)|#(?![\\da-fA-F]{3,8}\\b))[\\w-]+")),

        // Pseudo-selectors (:hover, ::before, etc.)
        TokenRule(TokenType.SELECTOR, Regex("::?[\\w-]+")),

        // Attribute selectors
        TokenRule(TokenType.SELECTOR, Regex("\\[[\\w-]+(?:[~|^$*]?=)?")),

        // At-rules
        TokenRule(TokenType.KEYWORD, Regex("@(?:import|media|keyframes|font-face|supports|layer|container|property|charset|namespace|page|counter-style)\\b")),

        // Properties (word followed by colon)
        TokenRule(TokenType.PROPERTY, Regex("[\\w-]+(?=\\s*:)")),

        // Colour hex values
        TokenRule(TokenType.CONSTANT, Regex("#[\\da-fA-F]{3,8}\\b")),

        // Built-in functions
        TokenRule(TokenType.BUILTIN, Regex("\\b(?:rgb|rgba|hsl|hsla|calc|var|min|max|clamp|env|url|linear-gradient|radial-gradient|conic-gradient|repeat|minmax|fit-content|attr)\\s*\\(")),

        // Numeric values with units
        TokenRule(TokenType.NUMBER, Regex("-?(?:\\b\\d+\\.?\\d*|\\.\\d+)(?:px|em|rem|vh|vw|vmin|vmax|%|s|ms|deg|rad|turn|fr|ch|ex|cm|mm|in|pt|pc|dpi|dpcm|dppx)?(?!\\w)")),

        // CSS keywords / values
        TokenRule(TokenType.KEYWORD, Regex("(?<!\\w)(?:!important|inherit|initial|unset|revert|none|auto|normal|bold|italic|block|inline|flex|grid|absolute|relative|fixed|sticky|hidden|visible|solid|dashed|dotted|transparent|currentColor)\\b")),

        // Sass/Less variables
        TokenRule(TokenType.VARIABLE, Regex("\\$[\\w-]+")),

        // CSS custom properties
        TokenRule(TokenType.VARIABLE, Regex("--[\\w-]+")),

        // Operators
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/>~=]+")),

        // Punctuation
        TokenRule(TokenType.PUNCTUATION, Regex("[{}();:,\\]]")),
    )
}
