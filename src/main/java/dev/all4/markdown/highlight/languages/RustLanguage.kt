/*
 * Describes Rust source to the highlighter as a stateless singleton: a name, one alias and a list
 * of TokenRule entries mapping a Regex to a TokenType. Comments, raw, plain and char literals and
 * #[...] attributes are listed first, then keywords, primitive and standard types, macros,
 * lifetimes, suffixed numbers, calls, operators and punctuation.
 */
package dev.all4.markdown.highlight.languages

import dev.all4.markdown.highlight.Language
import dev.all4.markdown.highlight.TokenRule
import dev.all4.markdown.highlight.TokenType

/**
 * Rust language definition.
 */
object RustLanguage : Language {
    override val name: String = "rust"

    override val aliases: Set<String> = setOf("rs")

    /**
     * The raw-string pattern captures the run of # signs and requires the same run after the
     * closing quote through \1, so r#"a "b" c"# is one match. The char pattern allows exactly one
     * character or escape, 'a' or '\n'; the LABEL pattern has no closing quote, so it matches
     * lifetimes such as 'a in &'a str. Macro names end in !, and \b cannot follow ! before (,
     * hence (?!\w). Numbers take exponents and type suffixes: 1.5e3f64 matches whole. FUNCTION
     * accepts ( or <, so fn foo<T>( marks foo.
     */
    override val rules: List<TokenRule> = listOf(
        TokenRule(TokenType.COMMENT, Regex("//[^\\n]*")),
        TokenRule(TokenType.COMMENT, Regex("/\\*[\\s\\S]*?\\*/")),
        TokenRule(TokenType.STRING, Regex("r(#*)\"[\\s\\S]*?\"\\1")),
        TokenRule(TokenType.STRING, Regex("\"(?:[^\"\\\\]|\\\\.)*\"")),
        TokenRule(TokenType.STRING, Regex("'(?:[^'\\\\]|\\\\.)'")),
        TokenRule(TokenType.ANNOTATION, Regex("#\\[[\\w:]+(?:\\([^)]*\\))?\\]")),
        TokenRule(
            TokenType.KEYWORD,
            Regex("""\b(?:as|async|await|break|const|continue|crate|dyn|else|enum|extern|fn|for|if|impl|in|let|loop|match|mod|move|mut|pub|ref|return|self|Self|static|struct|super|trait|type|unsafe|use|where|while|yield|true|false)\b""")
        ),
        TokenRule(
            TokenType.TYPE,
            Regex("""\b(?:i8|i16|i32|i64|i128|isize|u8|u16|u32|u64|u128|usize|f32|f64|bool|char|str|String|Vec|Box|Rc|Arc|Cell|RefCell|Option|Result|HashMap|HashSet|BTreeMap|BTreeSet|Cow)\b""")
        ),
        TokenRule(
            TokenType.BUILTIN,
            Regex("""\b(?:println!|print!|eprintln!|eprint!|format!|write!|writeln!|todo!|unimplemented!|unreachable!|panic!|assert!|assert_eq!|assert_ne!|dbg!|vec!|macro_rules!)(?!\w)""")
        ),
        TokenRule(TokenType.LABEL, Regex("'\\w+")),
        TokenRule(TokenType.NUMBER, Regex("\\b\\d[\\d_]*\\.?\\d*(?:[eE][+-]?\\d+)?(?:f32|f64|i8|i16|i32|i64|i128|isize|u8|u16|u32|u64|u128|usize)?\\b")),
        TokenRule(TokenType.NUMBER, Regex("0[xX][\\da-fA-F_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[oO][0-7_]+")),
        TokenRule(TokenType.NUMBER, Regex("0[bB][01_]+")),
        TokenRule(TokenType.FUNCTION, Regex("\\b\\w+(?=\\s*[(<])")),
        TokenRule(TokenType.OPERATOR, Regex("[+\\-*/%=!<>&|^~?:]+")),
        TokenRule(TokenType.PUNCTUATION, Regex("[{}()\\[\\];,.]"))
    )
}
