/*
 * Navigates to one item's visual make screen by putting its name into the route; for example, item
 * demo gives visualmake/demo.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.navigation.NavHostController

internal class VisualMakeNavAction constructor(
    private val navC: NavHostController,
    private val item: String
) : () -> Unit {
    override fun invoke() {
        navC.navigate("visualmake/{make_name}".replace("{make_name}", item))
    }
}
