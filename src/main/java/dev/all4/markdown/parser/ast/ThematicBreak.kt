/*
 * Marks a horizontal rule block; as a data object it carries no fields and has one shared
 * instance.
 */
package dev.all4.markdown.parser.ast

data object ThematicBreak : BlockNode
