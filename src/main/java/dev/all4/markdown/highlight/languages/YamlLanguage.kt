/*
 * Describes YAML as a singleton Language whose rules pair each TokenType with a regex, covering
 * comments, ! tags, keys, quoted strings, scalar keywords, anchors and aliases, numbers and block
 * indicators.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * YAML language grammar.
 */
object YamlLanguage : Language {
    override val name = "yaml"
    override val aliases = setOf("yml")

    /**
     * The keyword rule uses (?<!\w) and (?!\w) rather than \b, because ~ is no word character and
     * \b could not frame it; true matches but trueish does not. A key is a run of word characters,
     * dots or dashes before a colon, such as server.port.
     */
    override val rules = listOf(
        // Comments
        TokenRule(TokenType.COMMENT, Regex("""#[^\n]*""")),
        // Type tags
        TokenRule(TokenType.TAG, Regex("""!!\w+""")),
        TokenRule(TokenType.TAG, Regex("""!\w+""")),
        // Keys
        TokenRule(TokenType.PROPERTY, Regex("""[\w.-]+(?=\s*:)""")),
        // Strings
        TokenRule(TokenType.STRING, Regex(""""(?:[^"\\]|\\.)*"""")),
        TokenRule(TokenType.STRING, Regex("""'(?:[^'\\]|\\.)*'""")),
        // Keywords
        TokenRule(TokenType.KEYWORD, Regex("""(?<!\w)(?:true|false|yes|no|on|off|null|~)(?!\w)""")),
        // Anchors and aliases
        TokenRule(TokenType.VARIABLE, Regex("""&\w+""")),
        TokenRule(TokenType.VARIABLE, Regex("""\*\w+""")),
        // Numbers
        TokenRule(TokenType.NUMBER, Regex("""-?\b\d+\.?\d*(?:[eE][+-]?\d+)?\b""")),
        // Operators
        TokenRule(TokenType.OPERATOR, Regex("""[|>][-+]?""")),
        // Punctuation
        TokenRule(TokenType.PUNCTUATION, Regex("""[:\-\[\]{},]"""))
    )
}
