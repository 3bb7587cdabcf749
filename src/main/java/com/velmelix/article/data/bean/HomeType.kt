/*
 * Integer codes telling apart home item kinds: template, content and agreement.
 */
package com.velmelix.article.data.bean

object HomeType {
    const val TEMPLATE_TYPE = 0
    const val CONTENT_TYPE = 1
    const val AGREEMENT_TYPE = 2
}
