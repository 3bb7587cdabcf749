/*
 * Turns a tap offset in the agreement text into a link. Annotations tagged user_xy or privacy_xy
 * carry the target URL, which is stored in webUrl while textVis is set to false.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString

internal class AgreementLinkClick(
    private val text: AnnotatedString,
    private val webUrl: MutableState<String>,
    private val textVis: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // A range of one position matches only annotations covering the tapped character; a tap
        // outside both tags changes nothing.
        text.getStringAnnotations("user_xy", offset, offset).firstOrNull()?.let {
            setWebUrl(webUrl, it.item)
            setTextVis(textVis, false)
        }
        // Checked separately from user_xy, so where both tags cover the tap, the privacy URL is
        // the one stored.
        text.getStringAnnotations("privacy_xy", offset, offset).firstOrNull()?.let {
            setWebUrl(webUrl, it.item)
            setTextVis(textVis, false)
        }
    }
}
