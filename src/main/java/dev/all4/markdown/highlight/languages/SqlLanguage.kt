/*
 * Describes SQL to the highlighter as a stateless singleton holding a name, dialect aliases and a
 * list of TokenRule entries that map a Regex to a TokenType. Line and block comments and quoted
 * strings come first, then keywords, column types, functions, numbers, operators and punctuation.
 * Word lists are case-insensitive, since SQL code mixes upper and lower case.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * SQL language definition.
 */
object SqlLanguage : Language {
    /**
     * The same value is also listed in aliases.
     */
    override val name: String = "sql"

    override val aliases: Set<String> = setOf("sql", "mysql", "postgresql", "postgres", "sqlite")

    /**
     * Each (?i:...) group turns on case-insensitive matching only inside it, so select, Select and
     * SELECT all match while the \b anchors still bound whole words. Numbers are plain integers or
     * decimals, such as 42 or 3.14, with no exponent or hex form. Punctuation covers only
     * parentheses, semicolon, comma and dot; braces and brackets fall outside every rule here.
     */
    override val rules: List<TokenRule> = listOf(
        TokenRule(TokenType.COMMENT, Regex("--[^\\n]*")),
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)*'")),
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        TokenRule(
            TokenType.KEYWORD,
            Regex("""\b(?i:SELECT|FROM|WHERE|AND|OR|NOT|IN|IS|NULL|AS|ON|JOIN|INNER|LEFT|RIGHT|OUTER|FULL|CROSS|GROUP|BY|ORDER|HAVING|LIMIT|OFFSET|UNION|ALL|INSERT|INTO|VALUES|UPDATE|SET|DELETE|CREATE|ALTER|DROP|TABLE|INDEX|VIEW|DATABASE|SCHEMA|IF|EXISTS|PRIMARY|KEY|FOREIGN|REFERENCES|UNIQUE|CHECK|DEFAULT|CONSTRAINT|CASCADE|DISTINCT|BETWEEN|LIKE|CASE|WHEN|THEN|ELSE|END|ASC|DESC|WITH|RECURSIVE|RETURNING|TRIGGER|FUNCTION|PROCEDURE|BEGIN|COMMIT|ROLLBACK|GRANT|REVOKE|TRUE|FALSE)\b""")
        ),
        TokenRule(
            TokenType.TYPE,
            Regex("""\b(?i:INT|INTEGER|BIGINT|SMALLINT|TINYINT|FLOAT|DOUBLE|DECIMAL|NUMERIC|REAL|VARCHAR|CHAR|TEXT|BLOB|BOOLEAN|BOOL|DATE|TIME|TIMESTAMP|DATETIME|SERIAL|BIGSERIAL|UUID|JSON|JSONB|ARRAY|BYTEA|INTERVAL|MONEY|BIT|ENUM|GEOMETRY|POINT)\b""")
        ),
        TokenRule(
            TokenType.BUILTIN,
            Regex("""\b(?i:COUNT|SUM|AVG|MIN|MAX|COALESCE|NULLIF|CAST|CONVERT|CONCAT|LENGTH|SUBSTR|SUBSTRING|TRIM|UPPER|LOWER|REPLACE|NOW|CURRENT_TIMESTAMP|CURRENT_DATE|EXTRACT|DATE_TRUNC|ROW_NUMBER|RANK|DENSE_RANK|LAG|LEAD|FIRST_VALUE|LAST_VALUE|OVER|PARTITION|ROWS|RANGE|UNBOUNDED|PRECEDING|FOLLOWING)\b""")
        ),
        TokenRule(TokenType.NUMBER, Regex("\\b\\d+\\.?\\d*\\b")),
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[();,.]"))
    )
}
