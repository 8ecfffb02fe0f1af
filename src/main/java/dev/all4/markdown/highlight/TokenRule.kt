package dev.all4.markdown.highlight

/**
 * A single token matching rule for a language tokenizer.
 */
data class TokenRule(
    val type: TokenType,
    val pattern: Regex,
)
