@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.ui.InternalComposeUiApi::class)

package com.transsion.irSdk

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.syretro.nebula.start.Words
import com.transsion.widgetslib.dialog.PromptDialog
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A finger on the IR pages: their Compose nodes found by the text they show or the icon's description. */
object ComposeTaps {

    fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    /** The bounds (in the Compose root) of the first node whose text or description matches, or null. */
    fun bounds(view: View, matches: (String) -> Boolean): Rect? = allBounds(view, matches).firstOrNull()

    /** The bounds (in the Compose root) of every node whose text or description matches. */
    fun allBounds(view: View, matches: (String) -> Boolean): List<Rect> {
        root(view)?.measureAndLayoutForTest()
        val nodes = ArrayDeque<SemanticsNode>(listOfNotNull(root(view)?.semanticsOwner?.unmergedRootSemanticsNode))
        val found = mutableListOf<Rect>()
        while (nodes.isNotEmpty()) {
            val node = nodes.removeFirst()
            nodes.addAll(node.children)
            val labels = node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } +
                node.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }.orEmpty()
            if (labels.any(matches)) found.add(node.boundsInRoot)
        }
        return found
    }

    /** Whether the node showing this label carries a word in its picture (a test with GraphicsMode NATIVE). */
    fun showsWord(view: View, label: String): Boolean {
        await(view, label)
        val at = bounds(view) { it == label }!!
        return Words.carriesWord(Words.drawn(root(view)!!.view), android.graphics.Rect(at.left.toInt(), at.top.toInt(), at.right.toInt(), at.bottom.toInt()))
    }

    /** Text put in the first text field, as the keyboard puts it. */
    fun type(view: View, text: String) {
        root(view)?.measureAndLayoutForTest()
        val nodes = ArrayDeque<SemanticsNode>(listOfNotNull(root(view)?.semanticsOwner?.unmergedRootSemanticsNode))
        while (nodes.isNotEmpty()) {
            val node = nodes.removeFirst()
            nodes.addAll(node.children)
            val setText = node.config.getOrElseNullable(SemanticsActions.SetText) { null }
            if (setText != null) {
                setText.action!!.invoke(AnnotatedString(text))
                return
            }
        }
        throw AssertionError("no text field")
    }

    /** The shown dialog with buttons (the match page's tip has none), once it shows. */
    fun shownPrompt(): PromptDialog {
        var prompt: PromptDialog? = null
        val ok = Waits.await(Duration.ofMillis(50)) {
            prompt = ShadowDialog.getShownDialogs().filterIsInstance<PromptDialog>()
                .lastOrNull { it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE) != null }
            prompt != null
        }
        assertTrue("no dialog with buttons showed", ok)
        return prompt!!
    }

    /** Waits for the node showing this label. */
    fun await(view: View, label: String) {
        val ok = Waits.await(Duration.ofMillis(50)) { bounds(view) { it == label } != null }
        assertTrue("\"$label\" did not show", ok)
    }

    /** A tap on the node showing this label, once it shows. */
    fun tapLabel(view: View, label: String) {
        await(view, label)
        val at = bounds(view) { it == label }!!
        Finger.tap(root(view)!!.view, at.center.x, at.center.y)
    }
}
