/*
 * Splits source into contiguous tokens by scanning left to right and trying the language's rules
 * in list order at each position, so earlier rules take priority. Text that no rule can start at
 * is grouped into PLAIN tokens, so the tokens cover the whole source with exclusive end offsets.
 * An empty source yields an empty list.
 */
package dev.all4.markdown.highlight

/**
 * Tokenizes source code into a list of [Token] using pattern-based matching.
 */
object Tokenizer {
    fun tokenize(source: String, language: Language): List<Token> {
        val tokens = mutableListOf<Token>()
        var pos = 0

        while (pos < source.length) {
            var matched = false

            for (rule in language.rules) {
                val match = rule.pattern.find(source, pos)
                // find may return a later match, which is rejected; only a non-empty match at pos
                // counts, so the loop always advances.
                if (match != null && match.range.first == pos && match.value.isNotEmpty()) {
                    tokens.add(Token(rule.type, pos, match.range.last + 1))
                    pos = match.range.last + 1
                    matched = true
                    break
                }
            }

            // The PLAIN run grows one character at a time and stops just before the next position
            // where some rule would match.
            if (!matched) {
                val plainStart = pos
                pos += 1
                while (pos < source.length) {
                    var anyMatch = false
                    for (rule in language.rules) {
                        val m = rule.pattern.find(source, pos)
                        if (m != null && m.range.first == pos && m.value.isNotEmpty()) {
                            anyMatch = true
                            break
                        }
                    }
                    if (anyMatch) break
                    pos++
                }
                tokens.add(Token(TokenType.PLAIN, plainStart, pos))
            }
        }

        return tokens
    }
}
