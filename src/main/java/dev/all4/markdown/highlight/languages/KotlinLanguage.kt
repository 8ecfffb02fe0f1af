/*
 * Defines Kotlin highlighting as a singleton Language: a name, an alias set and an ordered list of
 * TokenRule entries, each pairing a TokenType with a regex. The regexes are compiled once, when
 * the object is first accessed, and are shared afterwards.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Kotlin Language Definition
 */
object KotlinLanguage : Language {
    override val name = "kotlin"
    /**
     * File-extension style tags; "kotlin" itself is the name.
     */
    override val aliases = setOf("kt", "kts")
    
    /**
     * Raw strings stop at the first """ after the opening one, newlines included. The char pattern
     * takes one character or escape, and because its closing quote is optional, 'a matches too.
     * The keyword list includes words such as it, value, field, get and set, so any whole word
     * spelled that way matches, including an ordinary variable named value. Numbers allow
     * underscores and a suffix, as in 1_000L, 2.5f, 0xFF_FF or 0b1010.
     */
    override val rules = listOf(
        // Comments
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        
        // Strings
        TokenRule(TokenType.STRING, Regex("\"\"\"[\\s\\S]*?\"\"\"")),
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)'?")), // Closing quote optional
        
        // Annotations
        TokenRule(TokenType.ANNOTATION, Regex("@\\w+")),
        
        // Keywords
        TokenRule(TokenType.KEYWORD, Regex(
            "\\b(?:fun|val|var|class|object|if|else|when|for|while|do|return|break|" +
            "continue|import|package|sealed|data|enum|interface|abstract|override|" +
            "private|internal|protected|public|open|final|suspend|inline|crossinline|" +
            "noinline|reified|companion|typealias|is|in|as|by|get|set|throw|try|catch|" +
            "finally|where|init|constructor|operator|infix|tailrec|vararg|out|const|" +
            "lateinit|expect|actual|annotation|external|field|file|param|property|" +
            "receiver|setparam|delegate|dynamic|value|it|this|super|null|true|false)\\b"
        )),
        
        // Built-in types
        TokenRule(TokenType.TYPE, Regex(
            "\\b(?:Int|Long|Short|Byte|Float|Double|Boolean|Char|String|Unit|Any|" +
            "Nothing|Array|List|Map|Set|Pair|Triple|Sequence|Iterable|Collection|" +
            "MutableList|MutableMap|MutableSet|Comparable|Throwable|Exception|Error)\\b"
        )),
        
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*[fFLl]?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[bB][01_]+")),
        
        // Functions
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*\\()")),
        
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~?:]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
