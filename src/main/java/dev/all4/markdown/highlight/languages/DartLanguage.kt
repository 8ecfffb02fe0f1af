/*
 * Defines how Dart source is split into highlighted tokens. It is a singleton Language holding a
 * name, an alias set and an ordered list of TokenRule entries, each pairing a TokenType with a
 * regular expression. The regexes are compiled once, when the object is first accessed, and are
 * then shared by every caller. The object has no mutable state, so matching depends only on the
 * patterns and their order.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Dart Language Definition
 */
object DartLanguage : Language {
    override val name = "dart"
    /**
     * Holds "dart" again next to "flutter", so the set covers the name as well as the framework
     * tag.
     */
    override val aliases = setOf("dart", "flutter")
    
    /**
     * Multi-line comment, triple-quoted and raw string patterns can cross newlines, so '''a\nb'''
     * matches as one string. The number pattern cannot match at "0x1F" because \b after the 0
     * fails before the letter x, which leaves hex literals to their own rule. The function pattern
     * accepts "<" as well as "(", so "map<int>(" tags map. "void", "dynamic" and "Function" are in
     * both the keyword and type lists, and the keyword list comes first.
     */
    override val rules = listOf(
        // Documentation comments
        TokenRule(TokenType.COMMENT, Regex("///[^\\n]*")),
        
        // Regular comments
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),
        
        // Multi-line comments
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        
        // Multi-line strings
        TokenRule(TokenType.STRING, Regex("\"\"\"[\\s\\S]*?\"\"\"")),
        TokenRule(TokenType.STRING, Regex("'''[\\s\\S]*?'''")),
        
        // Raw strings
        TokenRule(TokenType.STRING, Regex("r\"[^\"]*\"")),
        TokenRule(TokenType.STRING, Regex("r'[^']*'")),
        
        // Regular strings with interpolation
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.|\\$\\{[^}]*\\}|\\$\\w+)*\"")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.|\\$\\{[^}]*\\}|\\$\\w+)*'")),
        
        // Annotations
        TokenRule(TokenType.ANNOTATION, Regex("@\\w+")),
        
        // Keywords
        TokenRule(TokenType.KEYWORD, Regex(
            "\\b(?:abstract|as|assert|async|await|base|break|case|catch|class|const|" +
            "continue|covariant|default|deferred|do|dynamic|else|enum|export|extends|" +
            "extension|external|factory|final|finally|for|Function|get|hide|if|implements|" +
            "import|in|interface|is|late|library|mixin|new|null|on|operator|part|required|" +
            "rethrow|return|sealed|set|show|static|super|switch|sync|this|throw|try|typedef|" +
            "var|void|when|while|with|yield|true|false)\\b"
        )),
        
        // Types
        TokenRule(TokenType.TYPE, Regex(
            "\\b(?:int|double|num|bool|String|List|Map|Set|Future|Stream|Iterable|Iterator|" +
            "Object|Type|Symbol|Null|Never|void|dynamic|Function|Record|Duration|DateTime|" +
            "Uri|RegExp|Error|Exception|StackTrace|Enum|Comparable)\\b"
        )),
        
        // Common functions and Flutter methods
        TokenRule(TokenType.BUILTIN, Regex(
            "\\b(?:print|debugPrint|setState|initState|dispose|build|runApp|main)\\b"
        )),
        
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*(?:[eE][+-]?\\d+)?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F]+")),
        
        // Functions
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*[<(])")),
        
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~?:]+|\\?\\.")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
