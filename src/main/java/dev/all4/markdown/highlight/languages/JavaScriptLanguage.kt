/*
 * Gives the highlighter its JavaScript patterns as a singleton Language: a name, an alias set and
 * an ordered list of TokenRule entries, each mapping a regex to a TokenType. The regexes are
 * compiled once, on first access, and then reused.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * JavaScript Language Definition
 */
object JavaScriptLanguage : Language {
    override val name = "javascript"
    /**
     * Short tags only; "javascript" itself is the name, not a member of this set.
     */
    override val aliases = setOf("js", "jsx", "mjs", "cjs")
    
    /**
     * Template literals run from backtick to backtick, with backslash escapes and newlines
     * allowed, so `a\n${b}` is one string. The keyword pattern treats undefined, NaN and Infinity
     * as whole words. Each number form accepts an optional n suffix, as in 10n or 0xFFn, and
     * underscores such as 1_000. The function pattern's lookahead matches only the identifier
     * before "(", never the parenthesis.
     */
    override val rules = listOf(
        // Single-line comments
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),
        
        // Multi-line comments
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        
        // Template literals (matched before double quotes)
        TokenRule(TokenType.STRING, Regex("`(?:[^`\\\\]|\\\\.|\\$\\{[^}]*\\})*`")),
        
        // Double-quoted strings
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        
        // Single-quoted strings
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)*'")),
        
        // Keywords
        TokenRule(TokenType.KEYWORD, Regex(
            "\\b(?:async|await|break|case|catch|class|const|continue|debugger|" +
            "default|delete|do|else|export|extends|finally|for|from|function|" +
            "if|import|in|instanceof|let|new|of|return|static|super|switch|" +
            "this|throw|try|typeof|var|void|while|with|yield|null|undefined|" +
            "true|false|NaN|Infinity)\\b"
        )),
        
        // Built-in objects and functions
        TokenRule(TokenType.BUILTIN, Regex(
            "\\b(?:console|window|document|Math|JSON|Date|Array|Object|String|" +
            "Number|Boolean|RegExp|Error|Promise|Symbol|Map|Set|WeakMap|WeakSet|" +
            "Proxy|Reflect|globalThis|parseInt|parseFloat|isNaN|isFinite|" +
            "setTimeout|setInterval|clearTimeout|clearInterval|fetch|require|" +
            "module|exports)\\b"
        )),
        
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*(?:[eE][+-]?\\d+)?n?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F_]+n?")),
        TokenRule(TokenType.NUMBER, Regex("0[oO][0-7_]+n?")),
        TokenRule(TokenType.NUMBER, Regex("0[bB][01_]+n?")),
        
        // Functions (simple detection)
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*\\()")),
        
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~?:]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
