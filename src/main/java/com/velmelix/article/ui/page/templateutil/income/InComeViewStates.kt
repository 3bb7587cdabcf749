package com.velmelix.article.ui.page.templateutil.income

/** [income] is -1 while the value is still loading. */
data class InComeViewStates(
    val income: Float = -1f,
)
