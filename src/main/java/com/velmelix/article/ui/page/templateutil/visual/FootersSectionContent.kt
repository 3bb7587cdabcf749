/*
 * Renders one Section per footer string, each wired to delete that footer or to reopen the shared
 * input prefilled for replacing it. The footers list and the four MutableState values are passed
 * into the actions it creates. A tap therefore changes state that the enclosing screen reads, and
 * each clear or addAll on footers is a snapshot change that this list observes.
 */
package com.velmelix.article.ui.page.templateutil.visual

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velmelix.article.utils.make.MakeTemplate

class FootersSectionContent(
    private val footers: SnapshotStateList<String>,
    private val makeTemplate: MakeTemplate,
    private val defVal: MutableState<String>,
    private val inpExp: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val btnClick: MutableState<(String) -> Unit>,
) {
    /**
     * Each composition pass builds new action objects for every footer, capturing the footer text
     * itself rather than its position.
     */
    @Composable
    operator fun invoke() {
        // The rubbish icon removes the footer through DeleteFooterAction. A tap opens the input
        // prefilled with it through EditFooterAction.
        footers.forEach { footer ->
            Section(
                modifier = Modifier.padding(6.dp),
                label = footer,
                rubbish = DeleteFooterAction(makeTemplate, footer, footers),
                onclick = EditFooterAction(
                    footer = footer,
                    defVal = defVal,
                    inpExp = inpExp,
                    title = title,
                    makeTemplate = makeTemplate,
                    footers = footers,
                    btnClick = btnClick,
                )
            )
        }
    }
}
