package dev.all4.markdown.highlight

/**
 * The type of a token for syntax highlighting.
 */
enum class TokenType {
    KEYWORD,
    STRING,
    COMMENT,
    NUMBER,
    OPERATOR,
    PUNCTUATION,
    FUNCTION,
    TYPE,
    ANNOTATION,
    PROPERTY,
    CONSTANT,
    VARIABLE,
    TAG,
    ATTRIBUTE,
    SELECTOR,
    BUILTIN,
    LABEL,
    /**
     * Assigned by Tokenizer to runs of text that no rule matches.
     */
    PLAIN,
}
