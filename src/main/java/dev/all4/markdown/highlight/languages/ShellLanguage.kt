/*
 * Describes shell scripts to the highlighter as a stateless singleton with a name, several shell
 * and terminal aliases and a list of TokenRule entries pairing a TokenType with a Regex. Comments
 * and strings are listed first, then variable forms, keywords, common commands, integers,
 * operators and punctuation.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Shell language definition.
 */
object ShellLanguage : Language {
    override val name: String = "shell"

    override val aliases: Set<String> = setOf("bash", "sh", "zsh", "fish", "console", "terminal")

    /**
     * ${'$'} is how these Kotlin strings write a literal $. Double-quoted strings accept escapes
     * plus $(...) or ${...} spans read lazily to the first ) or }; single-quoted strings take no
     * escapes. The three variable patterns cover ${HOME}, $PATH and one-character specials such as
     * $1, $@ and $?. Only plain integers count as numbers.
     */
    override val rules: List<TokenRule> = listOf(
        TokenRule(TokenType.COMMENT, Regex("#[^\\n]*")),
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.|\\${'$'}[({][\\s\\S]*?[})])*\"")),
        TokenRule(TokenType.STRING, Regex("'[^']*'")),
        TokenRule(TokenType.VARIABLE, Regex("\\${'$'}\\{[^}]+\\}")),
        TokenRule(TokenType.VARIABLE, Regex("\\${'$'}\\w+")),
        TokenRule(TokenType.VARIABLE, Regex("\\${'$'}[0-9@#?!${'$'}*-]")),
        TokenRule(
            TokenType.KEYWORD,
            Regex("""\b(?:if|then|else|elif|fi|for|while|until|do|done|case|esac|in|function|select|time|coproc|return|exit|break|continue|declare|local|export|readonly|typeset|unset|shift|source|alias|unalias|trap|eval|exec|set|true|false)\b""")
        ),
        TokenRule(
            TokenType.BUILTIN,
            Regex("""\b(?:echo|printf|read|cd|pwd|ls|cp|mv|rm|mkdir|rmdir|touch|cat|grep|sed|awk|find|sort|uniq|wc|head|tail|tee|xargs|curl|wget|tar|gzip|gunzip|zip|unzip|chmod|chown|chgrp|kill|ps|top|df|du|mount|umount|ssh|scp|git|docker|kubectl|make|npm|yarn|pip|apt|brew|sudo)\b""")
        ),
        TokenRule(TokenType.NUMBER, Regex("\\b\\d+\\b")),
        TokenRule(TokenType.OPERATOR, Regex("[|&;><]+|&&|\\|\\||>>|<<|[+\\-=!]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\],]"))
    )
}
