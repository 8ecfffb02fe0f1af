package dev.all4.markdown.highlight

/**
 * Definition of a language for syntax highlighting.
 */
interface Language {
    val name: String
    val aliases: Set<String>
    /**
     * Tried in list order; the first rule matching at the current position wins.
     */
    val rules: List<TokenRule>
}
