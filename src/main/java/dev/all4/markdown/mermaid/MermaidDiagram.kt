package dev.all4.markdown.mermaid

/*
 * Stand-in for a Mermaid renderer: no Mermaid engine runs on the JVM. A graph/flowchart source is
 * drawn as one box per node and one line per edge, nodes placed in rows by their distance from the
 * first node; any other diagram kind shows its source text in the same frame.
 */

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.all4.markdown.theme.MarkdownDefaults

@Composable
fun MermaidDiagram(source: String, modifier: Modifier = Modifier, isDark: Boolean = false) {
    val colors = if (isDark) MarkdownDefaults.darkColors() else MarkdownDefaults.lightColors()
    val textStyle = TextStyle(color = colors.text, fontSize = 14.sp)
    val graph = remember(source) { parseFlowchart(source) }

    Box(modifier.background(colors.codeBackground).border(1.dp, colors.codeBorder).padding(12.dp)) {
        if (graph == null) {
            BasicText(source, style = textStyle.copy(fontFamily = FontFamily.Monospace))
        } else {
            FlowchartCanvas(graph, textStyle, colors.codeBackground, colors.textSecondary)
        }
    }
}

@Composable
private fun FlowchartCanvas(graph: Flowchart, textStyle: TextStyle, nodeFill: Color, line: Color) {
    val measurer = rememberTextMeasurer()
    val labels = graph.labels.values.map { measurer.measure(it, textStyle) }
    val density = LocalDensity.current
    val pad = with(density) { 10.dp.roundToPx() }
    val gap = with(density) { 24.dp.roundToPx() }
    val boxWidths = labels.map { it.size.width + 2 * pad }
    val boxHeight = labels.maxOf { it.size.height } + 2 * pad
    val rows = graph.rows()
    val rowWidths = rows.map { row -> row.sumOf { boxWidths[it] } + gap * (row.size - 1) }
    val width = rowWidths.max()
    val height = rows.size * boxHeight + (rows.size - 1) * gap
    // Top-left corner of each node's box, row by row, each row centred.
    val corners = arrayOfNulls<Offset>(labels.size)
    rows.forEachIndexed { r, row ->
        var x = (width - rowWidths[r]) / 2
        row.forEach { n ->
            corners[n] = Offset(x.toFloat(), (r * (boxHeight + gap)).toFloat())
            x += boxWidths[n] + gap
        }
    }
    fun center(n: Int) = corners[n]!! + Offset(boxWidths[n] / 2f, boxHeight / 2f)
    Canvas(Modifier.size(with(density) { width.toDp() }, with(density) { height.toDp() })) {
        graph.edges.forEach { (from, to) -> drawLine(line, center(from), center(to), strokeWidth = 2f) }
        labels.forEachIndexed { n, label ->
            val boxSize = Size(boxWidths[n].toFloat(), boxHeight.toFloat())
            drawRect(nodeFill, corners[n]!!, boxSize)
            drawRect(line, corners[n]!!, boxSize, style = Stroke(2f))
            drawText(label, topLeft = corners[n]!! + Offset(pad.toFloat(), (boxHeight - label.size.height) / 2f))
        }
    }
}

/** Nodes in order of first mention, keyed by id with their labels; edges as node indices. */
internal class Flowchart(val labels: Map<String, String>, val edges: List<Pair<Int, Int>>) {

    /** Rows of node indices by distance from the first node; nodes it can't reach go last. */
    fun rows(): List<List<Int>> {
        val depth = IntArray(labels.size) { -1 }
        depth[0] = 0
        val queue = ArrayDeque(listOf(0))
        while (queue.isNotEmpty()) {
            val n = queue.removeFirst()
            edges.filter { it.first == n && depth[it.second] < 0 }.forEach {
                depth[it.second] = depth[n] + 1
                queue.addLast(it.second)
            }
        }
        val last = depth.max() + 1
        return labels.values.indices.groupBy { if (depth[it] < 0) last else depth[it] }.toSortedMap().values.toList()
    }
}

private val NODE = Regex("""^(\w+)\s*(?:\[(.*)]|\((.*)\)|\{(.*)})?$""")
private val EDGE = Regex("-->|---")

/** Returns null for any source that is not a graph or flowchart with at least one node. */
internal fun parseFlowchart(source: String): Flowchart? {
    val statements = source.split('\n', ';').map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("%%") }
    val kind = statements.firstOrNull()?.substringBefore(' ')?.lowercase()
    if (kind != "graph" && kind != "flowchart") return null
    val labels = LinkedHashMap<String, String>()
    val edges = mutableListOf<Pair<Int, Int>>()
    for (statement in statements.drop(1)) {
        val ids = statement.split(EDGE).mapNotNull { part ->
            val match = NODE.find(part.trim()) ?: return@mapNotNull null
            val id = match.groupValues[1]
            val label = match.groupValues.drop(2).firstOrNull { it.isNotEmpty() }
            if (label != null || id !in labels) labels[id] = label ?: id
            labels.keys.indexOf(id)
        }
        ids.zipWithNext().forEach { edges.add(it) }
    }
    return if (labels.isEmpty()) null else Flowchart(labels, edges)
}
