package dev.all4.markdown.highlight

/**
 * A token within source text, with type, start and end positions.
 */
data class Token(
    val type: TokenType,
    val start: Int,
    val end: Int,
)
