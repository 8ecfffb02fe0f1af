package dev.all4.markdown.parser.inline

import dev.all4.markdown.parser.ast.Emphasis
import dev.all4.markdown.parser.ast.HardLineBreak
import dev.all4.markdown.parser.ast.Image
import dev.all4.markdown.parser.ast.InlineCode
import dev.all4.markdown.parser.ast.InlineNode
import dev.all4.markdown.parser.ast.Link
import dev.all4.markdown.parser.ast.SoftLineBreak
import dev.all4.markdown.parser.ast.Strikethrough
import dev.all4.markdown.parser.ast.Strong
import dev.all4.markdown.parser.ast.Text

/**
 * Parses inline markdown content (bold, italic, code, links, images, line breaks).
 *
 * Uses a single-pass approach with backtick-aware delimiter matching for `*` and `_`
 * so that delimiters inside inline code spans are correctly ignored.
 */
class InlineParser {

    /**
     * Returns the inline nodes in source order; adjacent text is merged into one Text node.
     * Strong, Emphasis, Strikethrough and link text call this recursively on their inner
     * substring.
     */
    fun parse(input: String): List<InlineNode> {
        val nodes = mutableListOf<InlineNode>()
        var i = 0
        // Accumulates consecutive plain-text and escaped characters into a single Text node,
        // flushed whenever a special token is encountered
        val textBuffer = StringBuilder()

        while (i < input.length) {
            val c = input[i]

            // A backslash before a newline is a hard line break; the backslash itself is dropped
            if (c == '\\' && i + 1 < input.length && input[i + 1] == '\n') {
                flushText(textBuffer, nodes)
                nodes.add(HardLineBreak)
                i += 2
                continue
            }

            // Escaped character
            if (c == '\\' && i + 1 < input.length && input[i + 1] in ESCAPABLE) {
                // Only characters in ESCAPABLE are unescaped. A backslash before any other
                // character stays literal text.
                textBuffer.append(input[i + 1])
                i += 2
                continue
            }

            // Line break
            if (c == '\n') {
                // A hard break here needs the two characters before the newline to be spaces. Those
                // characters have already gone into the text buffer.
                val prev = if (i >= 2) input.substring(i - 2, i) else ""
                flushText(textBuffer, nodes)
                if (prev.endsWith("  ")) {
                    nodes.add(HardLineBreak)
                } else {
                    nodes.add(SoftLineBreak)
                }
                i++
                continue
            }

            // Inline code
            if (c == '`') {
                // On null the backtick run is not a code span, so the first backtick falls through
                // and is kept as literal text.
                val result = parseInlineCode(input, i)
                if (result != null) {
                    flushText(textBuffer, nodes)
                    nodes.add(result.first)
                    i = result.second
                    continue
                }
            }

            // Image: ![alt](url "title")
            if (c == '!' && i + 1 < input.length && input[i + 1] == '[') {
                // This is checked before the link branch; otherwise the '[' after '!' would become
                // a Link and the '!' would be left as text.
                val result = parseImage(input, i)
                if (result != null) {
                    flushText(textBuffer, nodes)
                    nodes.add(result.first)
                    i = result.second
                    continue
                }
            }

            // Link: [text](url "title")
            if (c == '[') {
                val result = parseLink(input, i)
                if (result != null) {
                    flushText(textBuffer, nodes)
                    nodes.add(result.first)
                    i = result.second
                    continue
                }
            }

            // Autolink: <url> or <email>
            if (c == '<') {
                val result = parseAutolink(input, i)
                if (result != null) {
                    flushText(textBuffer, nodes)
                    nodes.add(result.first)
                    i = result.second
                    continue
                }
            }

            // Strikethrough: ~~text~~
            if (c == '~' && i + 1 < input.length && input[i + 1] == '~') {
                val closeIdx = input.indexOf("~~", i + 2)
                // The closer is found with a plain indexOf, so code spans are not skipped here. A
                // closer directly after the opener ("~~~~") is rejected, which leaves the tildes
                // as text.
                if (closeIdx > i + 2) {
                    flushText(textBuffer, nodes)
                    val inner = input.substring(i + 2, closeIdx)
                    nodes.add(Strikethrough(parse(inner)))
                    i = closeIdx + 2
                    continue
                }
            }

            // Strong: **text** or __text__
            if ((c == '*' && i + 1 < input.length && input[i + 1] == '*') ||
                (c == '_' && i + 1 < input.length && input[i + 1] == '_')
            ) {
                // This must run before the Emphasis branch so that "**a**" becomes Strong rather
                // than nested Emphasis.
                val delimiter = input.substring(i, i + 2)
                val closeIdx = findClosingDelimiter(input, i + 2, delimiter)
                // The strict > rejects empty content, so "****" is not Strong.
                if (closeIdx > i + 2) {
                    flushText(textBuffer, nodes)
                    val inner = input.substring(i + 2, closeIdx)
                    nodes.add(Strong(parse(inner)))
                    i = closeIdx + 2
                    continue
                }
            }

            // Emphasis: *text* or _text_
            if (c == '*' || c == '_') {
                val delimiter = c.toString()
                val closeIdx = findClosingDelimiter(input, i + 1, delimiter)
                if (closeIdx > i + 1) {
                    flushText(textBuffer, nodes)
                    val inner = input.substring(i + 1, closeIdx)
                    nodes.add(Emphasis(parse(inner)))
                    i = closeIdx + 1
                    continue
                }
            }

            // Regular character
            textBuffer.append(c)
            i++
        }

        flushText(textBuffer, nodes)
        return nodes
    }

    private fun parseInlineCode(input: String, start: Int): Pair<InlineCode, Int>? {
        var count = 0
        var i = start
        while (i < input.length && input[i] == '`') {
            count++
            i++
        }

        val closer = "`".repeat(count)
        val closeIdx = input.indexOf(closer, i)
        if (closeIdx == -1) return null

        // Make sure we're not matching a different backtick count
        val afterClose = closeIdx + count
        // A longer closing run does not close this span. For "`a``" the match at index 2 is
        // rejected and null is returned; no later match is tried.
        if (afterClose < input.length && input[afterClose] == '`') return null

        val code = input.substring(i, closeIdx)
        // Strip one leading and trailing space if both present (CommonMark rule)
        val stripped = if (code.length >= 2 && code.first() == ' ' && code.last() == ' ') {
            code.substring(1, code.length - 1)
        } else {
            code
        }
        return Pair(InlineCode(stripped), afterClose)
    }

    private fun parseLink(input: String, start: Int): Pair<Link, Int>? {
        val closeBracket = findMatchingBracket(input, start)
        if (closeBracket == -1) return null

        // Must be followed by (
        if (closeBracket + 1 >= input.length || input[closeBracket + 1] != '(') return null

        val textContent = input.substring(start + 1, closeBracket)
        val parenClose = findMatchingParen(input, closeBracket + 1)
        if (parenClose == -1) return null

        val destAndTitle = input.substring(closeBracket + 2, parenClose).trim()
        val (dest, title) = parseDestinationAndTitle(destAndTitle)

        return Pair(Link(dest, title, parse(textContent)), parenClose + 1)
    }

    private fun parseImage(input: String, start: Int): Pair<Image, Int>? {
        // start points at '!', start+1 at '['
        if (start + 1 >= input.length || input[start + 1] != '[') return null

        val closeBracket = findMatchingBracket(input, start + 1)
        if (closeBracket == -1) return null

        if (closeBracket + 1 >= input.length || input[closeBracket + 1] != '(') return null

        // Unlike link text, the alt text is kept raw and not parsed.
        val alt = input.substring(start + 2, closeBracket)
        val parenClose = findMatchingParen(input, closeBracket + 1)
        if (parenClose == -1) return null

        val destAndTitle = input.substring(closeBracket + 2, parenClose).trim()
        val (dest, title) = parseDestinationAndTitle(destAndTitle)

        return Pair(Image(dest, alt, title), parenClose + 1)
    }

    private fun parseAutolink(input: String, start: Int): Pair<Link, Int>? {
        val closeIdx = input.indexOf('>', start + 1)
        if (closeIdx == -1) return null

        val content = input.substring(start + 1, closeIdx)
        // Must look like a URL or email
        if ("://" !in content && '@' !in content) return null

        val url = if ('@' in content && "://" !in content) "mailto:$content" else content
        return Pair(Link(url, null, listOf(Text(content))), closeIdx + 1)
    }

    // --- Helpers ---

    /**
     * Find a closing delimiter that is not inside a backtick code span.
     * Searches from [start] for [delimiter], skipping over inline code spans
     * (backtick sequences and their content) so that emphasis delimiters
     * stored inside code are not matched.
     */
    private fun findClosingDelimiter(input: String, start: Int, delimiter: String): Int {
        var i = start
        // The bound keeps the startsWith window inside input, so a two-char delimiter is never
        // tested at the last index.
        while (i <= input.length - delimiter.length) {
            // Skip escaped characters
            if (input[i] == '\\' && i + 1 < input.length) {
                i += 2
                continue
            }
            // Skip over inline code spans
            if (input[i] == '`') {
                val codeEnd = skipCodeSpan(input, i)
                if (codeEnd > i) {
                    i = codeEnd
                    continue
                }
            }
            if (input.startsWith(delimiter, i)) {
                // For single-char delimiters, don't match doubled chars;
                // skip the full doubled sequence.
                if (delimiter.length == 1 && i + 1 < input.length && input[i + 1] == delimiter[0]) {
                    // For "*a**b*" starting at 1, the "**" at 2 is skipped and the match is the
                    // '*' at 5.
                    i += 2
                    continue
                }
                return i
            }
            i++
        }
        return -1
    }

    /**
     * If [start] is the beginning of a backtick run, skip the entire inline code span
     * (from opening backticks through the next run of the same backticks) and return the
     * index after the closing backticks. Returns [start] unchanged if no closing run exists.
     */
    private fun skipCodeSpan(input: String, start: Int): Int {
        var count = 0
        var i = start
        while (i < input.length && input[i] == '`') {
            count++
            i++
        }
        val closer = "`".repeat(count)
        val closeIdx = input.indexOf(closer, i)
        return if (closeIdx != -1) closeIdx + count else start
    }

    private fun findMatchingBracket(input: String, start: Int): Int {
        if (start >= input.length || input[start] != '[') return -1
        // Depth counts the opening '[' itself, so the first ']' that brings it back to 0 is the
        // matching one. "[a[b]c]" matches index 6.
        var depth = 0
        var i = start
        while (i < input.length) {
            if (input[i] == '\\' && i + 1 < input.length) {
                i += 2
                continue
            }
            if (input[i] == '[') depth++
            if (input[i] == ']') {
                depth--
                if (depth == 0) return i
            }
            i++
        }
        return -1
    }

    private fun findMatchingParen(input: String, start: Int): Int {
        if (start >= input.length || input[start] != '(') return -1
        var depth = 0
        var i = start
        while (i < input.length) {
            if (input[i] == '\\' && i + 1 < input.length) {
                i += 2
                continue
            }
            if (input[i] == '(') depth++
            if (input[i] == ')') {
                depth--
                if (depth == 0) return i
            }
            i++
        }
        return -1
    }

    private fun parseDestinationAndTitle(raw: String): Pair<String, String?> {
        // Check for title in quotes: url "title" or url 'title'
        val trimmed = raw.trim()
        for (quote in listOf('"', '\'')) {
            val lastQuote = trimmed.lastIndexOf(quote)
            // The title needs two of the same quote character, with a space before the opening one
            // and a non-empty destination before it. 'url "t"' gives ("url", "t"). Double quotes
            // are tried first, and the title is not unescaped.
            if (lastQuote > 0) {
                val firstQuote = trimmed.lastIndexOf(quote, lastQuote - 1)
                if (firstQuote > 0 && trimmed[firstQuote - 1] == ' ') {
                    val dest = trimmed.substring(0, firstQuote).trim()
                    val title = trimmed.substring(firstQuote + 1, lastQuote)
                    return Pair(dest, title)
                }
            }
        }
        return Pair(trimmed, null)
    }

    private fun flushText(textBuffer: StringBuilder, nodes: MutableList<InlineNode>) {
        // This never emits an empty Text node.
        if (textBuffer.isNotEmpty()) {
            nodes.add(Text(textBuffer.toString()))
            textBuffer.clear()
        }
    }

    companion object {
        /**
         * The raw string's first character is the backslash itself, so "\\\\" yields one literal
         * backslash.
         */
        private const val ESCAPABLE = """\`*_{}[]()#+-.!~|<>"""
    }
}
