package dev.all4.markdown.parser.ast

/** Base sealed interface for all Markdown AST nodes. */
sealed interface MarkdownNode
