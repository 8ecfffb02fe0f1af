package dev.all4.markdown.highlight

import dev.all4.markdown.highlight.languages.CLanguage
import dev.all4.markdown.highlight.languages.CssLanguage
import dev.all4.markdown.highlight.languages.DartLanguage
import dev.all4.markdown.highlight.languages.GoLanguage
import dev.all4.markdown.highlight.languages.JavaLanguage
import dev.all4.markdown.highlight.languages.JavaScriptLanguage
import dev.all4.markdown.highlight.languages.JsonLanguage
import dev.all4.markdown.highlight.languages.KotlinLanguage
import dev.all4.markdown.highlight.languages.PythonLanguage
import dev.all4.markdown.highlight.languages.RubyLanguage
import dev.all4.markdown.highlight.languages.RustLanguage
import dev.all4.markdown.highlight.languages.ShellLanguage
import dev.all4.markdown.highlight.languages.SqlLanguage
import dev.all4.markdown.highlight.languages.SwiftLanguage
import dev.all4.markdown.highlight.languages.TypeScriptLanguage
import dev.all4.markdown.highlight.languages.XmlLanguage
import dev.all4.markdown.highlight.languages.YamlLanguage

/**
 * Central registry for programming languages.
 * Maps language names and aliases to their [Language] definitions.
 */
object LanguageRegistry {

    /**
     * Keys are lowercased names and aliases, so several keys can point to one language, and a
     * later registration replaces an earlier one under the same key.
     */
    private val languages = mutableMapOf<String, Language>()

    init {
        val coreLanguages = listOf(
            KotlinLanguage,
            JavaLanguage,
            PythonLanguage,
            JavaScriptLanguage,
            TypeScriptLanguage,
            GoLanguage,
            RustLanguage,
            SwiftLanguage,
            SqlLanguage,
            ShellLanguage,
            JsonLanguage,
            YamlLanguage,
            XmlLanguage,
            CssLanguage,
            CLanguage,
            RubyLanguage,
            DartLanguage,
        )
        // List order only matters when languages clash: one registered later takes over any name
        // or alias already in use.
        coreLanguages.forEach { register(it) }
    }

    /**
     * Register a language for syntax highlighting.
     * The language is indexed by both its canonical name and all of its aliases.
     */
    fun register(language: Language) {
        // Keys are lowercased but not trimmed, while find trims its input, so " Kotlin " looks up
        // "kotlin".
        languages[language.name.lowercase()] = language
        language.aliases.forEach { alias ->
            languages[alias.lowercase()] = language
        }
    }

    /**
     * Find a language by name or alias (case-insensitive).
     * Returns null if no language is registered under the given identifier.
     */
    fun find(nameOrAlias: String): Language? =
        languages[nameOrAlias.lowercase().trim()]
}
