/*
 * Supplies ordered regex rules that Tokenizer tries first to last at each position, so rule order
 * settles overlaps. For example, comments precede operators, so "//" never becomes an OPERATOR,
 * and keywords precede the function-call rule, so "if (" stays a KEYWORD.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Tokenizer rules for the C language family (C, C++, Objective-C).
 * Covers keywords, types, preprocessor directives, literals, and comments.
 */
object CLanguage : Language {
    override val name = "c"
    /**
     * LanguageRegistry lowercases the name and each alias, so "C++" and "CPP" both find this
     * language.
     */
    override val aliases = setOf("c", "cpp", "c++", "h", "hpp", "cc", "cxx", "objc", "objective-c")

    /**
     * A preprocessor rule takes the rest of its line as one KEYWORD token, so "#include <stdio.h>"
     * is a single token. Character literals hold exactly one character or escape: '\n' matches,
     * but 'ab' does not. The decimal rule accepts digit separators, so 1'000'000 is one NUMBER.
     * For "0x1F" it fails, because no word boundary follows "0" before "x", and the hex rule
     * matches instead. Since TYPE comes before FUNCTION, "vector<int>" gives TYPE, while "foo ("
     * gives FUNCTION. In the operator rule the character class is greedy, so "->" and "::" each
     * become one OPERATOR token.
     */
    override val rules: List<TokenRule> = listOf(
        // Single-line comments
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),

        // Multi-line comments
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),

        // Preprocessor directives
        TokenRule(TokenType.KEYWORD, Regex("#\\s*(?:include|define|undef|ifdef|ifndef|if|elif|else|endif|pragma|error|warning|line)\\b[^\\n]*")),

        // Raw strings
        TokenRule(TokenType.STRING, Regex("R\"(?:\\w*)\\([\\s\\S]*?\\)(?:\\w*)\"")),

        // Double-quoted strings
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),

        // Character literals
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)'")),

        // C and C++ keywords
        TokenRule(TokenType.KEYWORD, Regex("\\b(?:auto|break|case|char|const|continue|default|do|double|else|enum|extern|float|for|goto|if|inline|int|long|register|restrict|return|short|signed|sizeof|static|struct|switch|typedef|union|unsigned|void|volatile|while|_Alignas|_Alignof|_Atomic|_Bool|_Complex|_Generic|_Imaginary|_Noreturn|_Static_assert|_Thread_local|alignas|alignof|bool|constexpr|nullptr|static_assert|thread_local|class|namespace|template|typename|virtual|public|private|protected|override|final|new|delete|this|throw|try|catch|using|operator|friend|explicit|mutable|noexcept|consteval|co_await|co_return|co_yield|concept|requires|module|import|export|true|false|NULL)\\b")),

        // Standard types
        TokenRule(TokenType.TYPE, Regex("\\b(?:int8_t|int16_t|int32_t|int64_t|uint8_t|uint16_t|uint32_t|uint64_t|size_t|ssize_t|ptrdiff_t|intptr_t|uintptr_t|wchar_t|char16_t|char32_t|FILE|string|vector|map|set|list|deque|array|pair|tuple|unique_ptr|shared_ptr|weak_ptr|optional|variant|any|span|string_view)\\b")),

        // Decimal / float numbers with digit separators
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d']*\\.?\\d*(?:[eE][+-]?\\d+)?[fFlLuU]*\\b")),

        // Hex literals
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F']+[uUlL]*")),

        // Binary literals
        TokenRule(TokenType.NUMBER, Regex("0[bB][01']+[uUlL]*")),

        // Octal literals
        TokenRule(TokenType.NUMBER, Regex("0[0-7']+[uUlL]*")),

        // Function calls
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*[(<])")),

        // C/C++ operators
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~?:]+|->|\\.\\.\\.|\\:\\:")),

        // Punctuation
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]")),
    )
}
