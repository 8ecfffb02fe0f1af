/*
 * Describes Ruby source to the highlighter as a stateless singleton holding a name, alias tags and
 * a list of TokenRule entries that pair a TokenType with a Regex. Comment and string forms,
 * including percent literals and regex literals, are listed first, followed by constants,
 * instance, class and global variables, keywords, builtins, symbols, numbers, calls, operators and
 * punctuation. All values are fixed at initialization.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Ruby language definition.
 */
object RubyLanguage : Language {
    override val name: String = "ruby"

    override val aliases: Set<String> = setOf("rb", "rake", "gemspec")

    /**
     * In double-quoted strings, #{...} is consumed up to the first }. The regex-literal lookbehind
     * rejects a slash after a word character, ) or ], and (?!\s) rejects a slash followed by a
     * space, so a/b and a / b are not taken as regexes but x = /ab+/i yields /ab+/i. Keyword and
     * builtin lists end with (?!\w) instead of \b so entries ending in ?, such as defined? and
     * any?, can match. FUNCTION allows an optional ? or ! before ( or {, so valid?(x) marks valid.
     */
    override val rules: List<TokenRule> = listOf(
        TokenRule(TokenType.COMMENT, Regex("#[^\\n]*")),
        TokenRule(TokenType.COMMENT, Regex("=begin[\\s\\S]*?=end")),
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.|\\#\\{[^}]*\\})*\"")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)*'")),
        TokenRule(TokenType.STRING, Regex("%[qQwWiIrxs]?[({<\\[][\\s\\S]*?[)}\\]>]")),
        TokenRule(TokenType.STRING, Regex("(?<![\\w)\\]])/(?!\\s)(?:[^/\\\\\\n]|\\\\.)*?/[gimxo]*")),
        TokenRule(TokenType.CONSTANT, Regex("\\b[A-Z]\\w*\\b")),
        TokenRule(TokenType.VARIABLE, Regex("@{1,2}\\w+")),
        TokenRule(TokenType.VARIABLE, Regex("\\$\\w+")),
        TokenRule(
            TokenType.KEYWORD,
            Regex("""\b(?:alias|and|begin|break|case|class|def|defined\?|do|else|elsif|end|ensure|for|if|in|module|next|nil|not|or|redo|rescue|retry|return|self|super|then|undef|unless|until|when|while|yield|true|false|require|require_relative|include|extend|prepend|attr_reader|attr_writer|attr_accessor|private|protected|public|raise|puts|print|p|lambda|proc)(?!\w)""")
        ),
        TokenRule(
            TokenType.BUILTIN,
            Regex("""\b(?:puts|print|p|gets|chomp|each|map|select|reject|reduce|inject|collect|detect|sort|sort_by|flat_map|any\?|all\?|none\?|count|first|last|min|max|sum|zip|tap|then|yield_self)(?!\w)""")
        ),
        TokenRule(TokenType.LABEL, Regex(":\\w+")),
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*(?:[eE][+-]?\\d+)?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[bB][01_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[oO]?[0-7_]+")),
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=[?!]?\\s*[({])")),
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~?:]+|<=>|===|\\.\\.")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
