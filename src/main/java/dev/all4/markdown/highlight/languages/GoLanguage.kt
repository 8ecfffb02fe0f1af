/*
 * Describes Go syntax for highlighting as a singleton Language: a name, an alias set and an
 * ordered list of TokenRule entries, each mapping a regex to a TokenType. The regexes are built
 * once, when the object is first accessed, and then shared.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Go Language Definition
 */
object GoLanguage : Language {
    override val name = "go"
    /**
     * Only "golang" is listed here, and "go" appears as the name.
     */
    override val aliases = setOf("golang")
    
    /**
     * Backtick raw strings match everything up to the next backtick, newlines included. The rune
     * pattern takes exactly one character or one backslash pair between single quotes, such as 'a'
     * or '\n'. The decimal pattern allows an i suffix, as in 2.5i. The hex, octal and binary
     * patterns accept underscores, as in 0b1010_0101. The function lookahead leaves "(" unconsumed
     * for the punctuation rule.
     */
    override val rules = listOf(
        // Comments
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        
        // Strings
        TokenRule(TokenType.STRING, Regex("`[^`]*`")),
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)'")),
        
        // Keywords
        TokenRule(TokenType.KEYWORD, Regex(
            "\\b(?:break|case|chan|const|continue|default|defer|else|fallthrough|" +
            "for|func|go|goto|if|import|interface|map|package|range|return|select|" +
            "struct|switch|type|var|nil|true|false|iota)\\b"
        )),
        
        // Built-in types
        TokenRule(TokenType.TYPE, Regex(
            "\\b(?:bool|byte|complex64|complex128|error|float32|float64|int|int8|int16|" +
            "int32|int64|rune|string|uint|uint8|uint16|uint32|uint64|uintptr|any|comparable)\\b"
        )),
        
        // Built-in functions
        TokenRule(TokenType.BUILTIN, Regex(
            "\\b(?:append|cap|clear|close|complex|copy|delete|imag|len|make|max|min|" +
            "new|panic|print|println|real|recover)\\b"
        )),
        
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*(?:[eE][+-]?\\d+)?i?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[oO][0-7_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[bB][01_]+")),
        
        // Functions
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*\\()")),
        
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~:]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
