/*
 * Renders one Section per middle entry, giving each a delete action and a tap action that reopens
 * the shared input for that entry. It uses the same wiring as the footer list. The section list,
 * along with the input's default text, visibility, title and confirm handler, is shared state
 * handed to DelMiddleAction and EditMiddleClick, so their changes show up here and in the input.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velmelix.article.utils.make.MakeTemplate

@Suppress("NAME_SHADOWING")
class MiddlesSectionContent(
    private val middles: SnapshotStateList<String>,
    private val makeTemplate: MakeTemplate,
    private val defVal: MutableState<String>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val btnClick: MutableState<(String) -> Unit>,
) {
    /**
     * Each pass creates new action objects that capture the entry's text, not its index, so they
     * act on the text that was shown.
     */
    @Composable
    operator fun invoke() {
        // The rubbish icon deletes the entry and a tap opens the shared input with its text. Changes to
        // middles recompose this list.
        middles.forEach { middle ->
            Section(
                modifier = Modifier.padding(6.dp),
                label = middle,
                rubbish = DelMiddleAction(makeTemplate, middle, middles),
                onclick = EditMiddleClick(
                    middle = middle,
                    defVal = defVal,
                    inpExp = inpExp,
                    title = title,
                    makeTemplate = makeTemplate,
                    middles = middles,
                    btnClick = btnClick,
                )
            )
        }
    }
}
