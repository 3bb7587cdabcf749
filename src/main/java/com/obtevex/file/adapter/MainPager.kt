/*
 * Pages a fixed list of views, where each page's key object is the view itself. The view is added
 * on instantiate and removed on destroy, so isViewFromObject compares by identity.
 */
package com.obtevex.file.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Shows the given views as pages, in order. */
class MainPager(private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
