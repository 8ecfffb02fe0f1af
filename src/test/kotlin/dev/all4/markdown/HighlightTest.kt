/*
 * Unit tests for code highlighting. They cover CodeHighlighter turning source into coloured spans
 * from a palette, the Ruby tokenizer telling division from a regex literal, and LanguageRegistry
 * finding a language registered at run time.
 */
package dev.all4.markdown

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.LanguageRegistry
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType
import dev.all4.markdown.highlight.Tokenizer
import dev.all4.markdown.highlight.languages.RubyLanguage
import dev.all4.markdown.render.CodeHighlighter
import dev.all4.markdown.theme.MarkdownDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class HighlightTest {

    /**
     * Expected colours are read from the same palette object the highlighter receives.
     */
    private val colors = MarkdownDefaults.darkColors()

    @Test
    fun keywordTakesThePaletteColourAndUnknownLanguageStaysPlain() {
        // The tag is upper-case `KT`, so the language match is expected to ignore case. The
        // keyword span covers offsets 0 to 3, the word `val`.
        val kotlin = CodeHighlighter.highlight("val x = 1", "KT", colors)
        assertEquals(colors.syntaxKeyword, kotlin.spanStyles.single { it.start == 0 }.item.color)
        assertEquals(3, kotlin.spanStyles.single { it.start == 0 }.end)

        // An unknown tag still yields spans, all in the plain code colour.
        val plain = CodeHighlighter.highlight("val x = 1", "no-such-language", colors)
        assertEquals(listOf(colors.codeText), plain.spanStyles.map { it.item.color })
    }

    @Test
    fun rubyDivisionIsNoRegexButARegexLiteralIsAString() {
        // The two division slashes on separate lines must not pair up into one string. Only `/,/`
        // counts as a STRING.
        val source = "a = b / 2\nc = d / 3\nx = s.split(/,/)"
        val strings = Tokenizer.tokenize(source, RubyLanguage).filter { it.type == TokenType.STRING }
        assertEquals(listOf("/,/"), strings.map { source.substring(it.start, it.end) })
    }

    @Test
    fun registeredLanguageIsFoundByAliasIgnoringCase() {
        val toy = object : Language {
            override val name = "Toy"
            override val aliases = setOf("TOYLANG")
            override val rules = listOf(TokenRule(TokenType.KEYWORD, Regex("zap")))
        }
        LanguageRegistry.register(toy)
        // Found by alias, lower-cased.
        assertSame(toy, LanguageRegistry.find("toylang"))
        // Found by the name `Toy` after the spaces are trimmed, so lookup is expected to trim and
        // ignore case.
        assertSame(toy, LanguageRegistry.find(" TOY "))
        // Highlighting resolves the tag through the same registry, so `zap` is coloured as a
        // keyword.
        val highlighted = CodeHighlighter.highlight("zap it", "ToyLang", colors)
        assertEquals(colors.syntaxKeyword, highlighted.spanStyles.single { it.start == 0 }.item.color)
    }
}
