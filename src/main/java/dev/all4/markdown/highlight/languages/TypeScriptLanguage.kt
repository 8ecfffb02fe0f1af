/*
 * Describes TypeScript as a singleton Language whose rules pair each TokenType with a regex,
 * running from comments, template and quoted strings through keywords, types, built-ins, numbers
 * and function names to operators and punctuation. void, null and undefined appear in both the
 * keyword and the type pattern.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * TypeScript language grammar.
 */
object TypeScriptLanguage : Language {
    override val name = "typescript"
    override val aliases = setOf("ts", "tsx")

    /**
     * A template placeholder ${...} ends at its first }, so `${a}b` matches whole. Both number
     * rules take an optional n suffix for BigInt literals, as in 10n or 0xFFn. The function rule
     * also looks ahead for <, so useState<number>(0) marks useState, as well as plain calls like
     * f(1).
     */
    override val rules = listOf(
        // Comments
        TokenRule(TokenType.COMMENT, Regex("""//[^\n]*""")),
        TokenRule(TokenType.COMMENT, Regex("""/\*[\s\S]*?\*/""")),
        // Template strings
        TokenRule(TokenType.STRING, Regex("""`(?:[^`\\]|\\.|\$\{[^}]*\})*`""")),
        // Regular strings
        TokenRule(TokenType.STRING, Regex(""""(?:[^"\\]|\\.)*"""")),
        TokenRule(TokenType.STRING, Regex("""'(?:[^'\\]|\\.)*'""")),
        // Keywords
        TokenRule(
            TokenType.KEYWORD,
            Regex(
                """\b(?:abstract|as|async|await|break|case|catch|class|const|continue|debugger|declare|default|delete|do|else|enum|export|extends|finally|for|from|function|get|if|implements|import|in|instanceof|interface|is|keyof|let|module|namespace|new|of|override|private|protected|public|readonly|return|satisfies|set|static|super|switch|this|throw|try|type|typeof|using|var|void|while|with|yield|null|undefined|true|false|NaN|Infinity)\b"""
            )
        ),
        // Types
        TokenRule(
            TokenType.TYPE,
            Regex(
                """\b(?:string|number|boolean|symbol|bigint|object|any|unknown|never|void|null|undefined|Array|Record|Partial|Required|Readonly|Pick|Omit|Exclude|Extract|Promise|Awaited)\b"""
            )
        ),
        // Built-in
        TokenRule(
            TokenType.BUILTIN,
            Regex(
                """\b(?:console|window|document|Math|JSON|Date|Object|String|Number|Boolean|RegExp|Error|Promise|Symbol|Map|Set|WeakMap|WeakSet|Proxy|Reflect)\b"""
            )
        ),
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("""\b\d[\d_]*\.?\d*(?:[eE][+-]?\d+)?n?\b""")),
        TokenRule(TokenType.NUMBER, Regex("""0[xX][\da-fA-F_]+n?""")),
        // Functions
        TokenRule(TokenType.FUNCTION, Regex("""\b\w+(?=\s*[<(])""")),
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("""[+\-*/%=!<>&|^~?:]+""")),
        // Punctuation
        TokenRule(TokenType.PUNCTUATION, Regex("""[{}()\[\];,.]"""))
    )
}
