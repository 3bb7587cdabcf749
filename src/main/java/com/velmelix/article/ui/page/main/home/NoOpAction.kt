package com.velmelix.article.ui.page.main.home

/**
 * Does nothing; fits where a callback is required.
 */
internal fun NoOpAction() {}
