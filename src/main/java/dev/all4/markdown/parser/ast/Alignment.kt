/*
 * Four alignment choices, with NONE as a distinct fourth value.
 */
package dev.all4.markdown.parser.ast

enum class Alignment {
    LEFT, CENTER, RIGHT, NONE
}
