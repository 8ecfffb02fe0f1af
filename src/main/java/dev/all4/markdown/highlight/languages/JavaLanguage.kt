/*
 * Supplies Java token patterns to the highlighter as a singleton Language: a name, an alias set
 * and an ordered list of TokenRule entries, each pairing a TokenType with a regex. The list is
 * compiled once, when the object is first accessed.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Java Language Definition
 */
object JavaLanguage : Language {
    override val name = "java"
    override val aliases = setOf("java")
    
    /**
     * The ordinary double-quoted pattern also matches the first two quotes of a text block as an
     * empty string, and the text-block pattern is listed ahead of it. The char pattern takes one
     * character or escape, and because its closing quote is optional, 'a also matches. Numbers may
     * carry a type suffix, as in 100L, 3.14f or 0xFF_FFL. The decimal pattern has no exponent
     * part. "non-sealed" matches whole because \b holds before the n and after the d.
     */
    override val rules = listOf(
        // Comments
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        
        // Strings
        TokenRule(TokenType.STRING, Regex("\"\"\"[\\s\\S]*?\"\"\"")),  // Text blocks
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)'?")), // Closing quote optional
        
        // Annotations
        TokenRule(TokenType.ANNOTATION, Regex("@\\w+")),
        
        // Keywords
        TokenRule(TokenType.KEYWORD, Regex(
            "\\b(?:abstract|assert|boolean|break|byte|case|catch|char|class|const|" +
            "continue|default|do|double|else|enum|extends|final|finally|float|for|" +
            "goto|if|implements|import|instanceof|int|interface|long|native|new|package|" +
            "private|protected|public|return|short|static|strictfp|super|switch|" +
            "synchronized|this|throw|throws|transient|try|void|volatile|while|var|" +
            "yield|record|sealed|permits|non-sealed|null|true|false)\\b"
        )),
        
        // Built-in types
        TokenRule(TokenType.TYPE, Regex(
            "\\b(?:String|Integer|Long|Double|Float|Boolean|Character|Byte|Short|" +
            "Object|Class|System|Thread|Runnable|List|Map|Set|Collection|Optional|" +
            "Stream|Comparable|Iterable|Iterator|Exception|RuntimeException|Throwable|" +
            "Error)\\b"
        )),
        
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*[fFdDlL]?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F_]+[lL]?")),
        
        // Functions/Methods
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*\\()")),
        
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~?:]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
