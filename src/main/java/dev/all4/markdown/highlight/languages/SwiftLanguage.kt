/*
 * Describes Swift for the highlighter as a singleton Language: a name, an alias set and a list of
 * TokenRule entries, each tying a TokenType to a regex. The list runs from comments and strings
 * through keywords, types, built-ins, numbers and function names to operators and punctuation.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Swift language grammar.
 */
object SwiftLanguage : Language {
    override val name = "swift"
    /**
     * The alias set holds only the name itself.
     */
    override val aliases = setOf("swift")

    /**
     * The interpolation branch \( ... ) stops at the first ), so in "a\(f(x))" the second ) is
     * taken by the plain-character branch and the string still ends at its closing quote. The
     * trailing \b of the decimal rule keeps it off the 0 of 0x1F, since 0 and x are both word
     * characters, which leaves that literal to the hex rule. The function rule's lookahead allows
     * spaces, so both print( and print ( mark print.
     */
    override val rules = listOf(
        // Line comments
        TokenRule(TokenType.COMMENT, Regex("""//[^\n]*""")),
        // Block comments
        TokenRule(TokenType.COMMENT, Regex("""/\*[\s\S]*?\*/""")),
        // Multi-line strings
        TokenRule(TokenType.STRING, Regex("\"\"\"[\\s\\S]*?\"\"\"")),
        // Strings with interpolation
        TokenRule(TokenType.STRING, Regex(""""(?:[^"\\]|\\.|\\\([^)]*\))*"""")),
        // Attributes
        TokenRule(TokenType.ANNOTATION, Regex("""@\w+""")),
        // Keywords
        TokenRule(
            TokenType.KEYWORD,
            Regex(
                """\b(?:actor|as|associatedtype|async|await|break|case|catch|class|continue|convenience|default|defer|deinit|didSet|do|dynamic|else|enum|extension|fallthrough|fileprivate|final|for|func|get|guard|if|import|in|indirect|infix|init|inout|internal|is|lazy|let|mutating|nil|nonmutating|open|operator|optional|override|postfix|precedencegroup|prefix|private|protocol|public|repeat|required|rethrows|return|self|Self|set|some|static|struct|subscript|super|switch|throw|throws|try|typealias|unowned|var|weak|where|while|willSet|true|false|any)\b"""
            )
        ),
        // Types
        TokenRule(
            TokenType.TYPE,
            Regex(
                """\b(?:Int|UInt|Float|Double|Bool|String|Character|Array|Dictionary|Set|Optional|Result|Void|Never|Any|AnyObject|Error|Codable|Equatable|Hashable|Comparable|Identifiable|CustomStringConvertible)\b"""
            )
        ),
        // Built-in
        TokenRule(
            TokenType.BUILTIN,
            Regex(
                """\b(?:print|debugPrint|dump|fatalError|precondition|preconditionFailure|assert|assertionFailure|min|max|abs|zip|stride|type)\b"""
            )
        ),
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("""\b\d[\d_]*\.?\d*(?:[eE][+-]?\d+)?\b""")),
        TokenRule(TokenType.NUMBER, Regex("""0[xX][\da-fA-F_]+""")),
        TokenRule(TokenType.NUMBER, Regex("""0[oO][0-7_]+""")),
        TokenRule(TokenType.NUMBER, Regex("""0[bB][01_]+""")),
        // Functions
        TokenRule(TokenType.FUNCTION, Regex("""\b\w+(?=\s*\()""")),
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("""[+\-*/%=!<>&|^~?:]+""")),
        // Punctuation
        TokenRule(TokenType.PUNCTUATION, Regex("""[{}()\[\];,.]"""))
    )
}
