/*
 * Describes Python source to the highlighter as a stateless singleton: a canonical name,
 * alternative tags, and a list of TokenRule entries, each pairing a TokenType with a Regex. The
 * rules start with comment and string patterns, then annotations, keywords, builtins, numeric
 * forms, function calls, operators and punctuation. Everything is fixed when the object is
 * initialized.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Python language definition.
 */
object PythonLanguage : Language {
    /**
     * Canonical language identifier.
     */
    override val name: String = "python"

    override val aliases: Set<String> = setOf("py", "python3")

    /**
     * Triple-quoted patterns use lazy [\s\S]*?, so they span newlines and stop at the first
     * closing triple quote. Single-line patterns accept backslash escapes, so "a\"b" is one match.
     * The decimal pattern takes underscores and a j suffix: 1_000.5j matches whole. FUNCTION uses
     * a lookahead, so in foo (x) only foo is matched.
     */
    override val rules: List<TokenRule> = listOf(
        TokenRule(TokenType.COMMENT, Regex("#[^\\n]*")),
        TokenRule(TokenType.STRING, Regex("\"\"\"[\\s\\S]*?\"\"\"")),
        TokenRule(TokenType.STRING, Regex("'''[\\s\\S]*?'''")),
        TokenRule(TokenType.STRING, Regex("f\"(?:[^\"\\\\]|\\\\.)*\"")),
        TokenRule(TokenType.STRING, Regex("f'(?:[^'\\\\]|\\\\.)*'")),
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)*'")),
        TokenRule(TokenType.ANNOTATION, Regex("@\\w+")),
        TokenRule(
            TokenType.KEYWORD,
            Regex("""\b(?:and|as|assert|async|await|break|class|continue|def|del|elif|else|except|finally|for|from|global|if|import|in|is|lambda|nonlocal|not|or|pass|raise|return|try|while|with|yield|True|False|None)\b""")
        ),
        TokenRule(
            TokenType.BUILTIN,
            Regex("""\b(?:print|len|range|int|str|float|list|dict|set|tuple|type|isinstance|issubclass|hasattr|getattr|setattr|delattr|super|property|staticmethod|classmethod|abs|all|any|bin|bool|bytes|callable|chr|complex|dir|divmod|enumerate|eval|exec|filter|format|frozenset|globals|hash|help|hex|id|input|iter|map|max|min|next|object|oct|open|ord|pow|repr|reversed|round|slice|sorted|sum|vars|zip|__import__|memoryview|bytearray)\b""")
        ),
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*[jJ]?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[oO][0-7_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[bB][01_]+")),
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*\\()")),
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~@:]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
