/*
 * Describes JSON, plus the comments JSONC and JSON5 allow, as a singleton Language whose ordered
 * TokenRule list maps regexes to token types. The list is compiled once, on first access.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * JSON Language Definition
 */
object JsonLanguage : Language {
    override val name = "json"
    override val aliases = setOf("json", "jsonc", "json5")
    
    /**
     * For "id" : 5, the key pattern's lookahead finds optional spaces and a colon without
     * consuming them, so ":" stays for punctuation. The same string shape without the lookahead
     * matches values. The number pattern takes an optional minus, as in -12.5e3.
     */
    override val rules = listOf(
        // Comments (for JSON5/JSONC)
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        
        // Object keys (strings followed by colon)
        TokenRule(TokenType.PROPERTY, Regex("\"(?:[^\"\\\\]|\\\\.)*\"(?=\\s*:)")),
        
        // String values
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        
        // Boolean and null
        TokenRule(TokenType.KEYWORD, Regex("\\b(?:true|false|null)\\b")),
        
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("-?\\b\\d+\\.?\\d*(?:[eE][+-]?\\d+)?\\b")),
        
        // Punctuation
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\]:,]"))
    )
}
