package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * XML/HTML language grammar.
 */
object XmlLanguage : Language {
    override val name = "xml"
    override val aliases = setOf("html", "htm", "xhtml", "svg", "xsl", "xslt", "rss", "atom", "plist")

    /**
     * Quoted values follow an = and have no escape handling, and end at the next matching quote, so
     * an apostrophe in element text is no string. Tag names may hold : and -, as in ns:item. The
     * tag rule cannot match <! or <?, so CDATA and processing instructions are left to their own
     * rules.
     */
    override val rules = listOf(
        // Comments
        TokenRule(TokenType.COMMENT, Regex("""<!--[\s\S]*?-->""")),
        // Double-quoted values
        TokenRule(TokenType.STRING, Regex("""(?<==)\s*"[^"]*"""")),
        // Single-quoted values
        TokenRule(TokenType.STRING, Regex("""(?<==)\s*'[^']*'""")),
        // Opening/closing tags
        TokenRule(TokenType.TAG, Regex("""</?[\w:-]+""")),
        TokenRule(TokenType.TAG, Regex("""/?>""")),
        // Attributes
        TokenRule(TokenType.ATTRIBUTE, Regex("""\b[\w:-]+(?=\s*=)""")),
        // CDATA
        TokenRule(TokenType.KEYWORD, Regex("""<!\[CDATA\[[\s\S]*?\]\]>""")),
        // Processing instructions
        TokenRule(TokenType.KEYWORD, Regex("""<\?[\s\S]*?\?>""")),
        // Equals
        TokenRule(TokenType.PUNCTUATION, Regex("""[=]"""))
    )
}
