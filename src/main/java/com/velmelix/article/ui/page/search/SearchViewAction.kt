/*
 * Actions the search page dispatches; a search for templates by name is the only one.
 */
package com.velmelix.article.ui.page.search

//点击/输入等动作集合
sealed class SearchViewAction{
    data class SearchTemplate(val name: String): SearchViewAction()
}
