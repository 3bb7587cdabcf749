/*
 * Wraps a paged list in swipe-to-refresh and adds a status footer that depends on the Paging load
 * states. A pull gesture calls the caller's onRefresh and then reloads the paging data. The
 * spinner shows while the paging refresh is loading or while the caller sets isRefresh. The
 * caller's rows come from listContent and are followed by one footer item. That footer shows an
 * error message with a retry button when the refresh failed, or a looping Lottie animation while
 * the next page appends.
 */
package com.velmelix.article.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import cn.egg404.template.R

/**
 * Only loadState and refresh() are used on lazyPagingItems, so the caller must emit the actual
 * rows itself in listContent. The modifier goes on the SwipeRefresh container, while the
 * LazyColumn always fills that container.
 */
@Composable
fun <T : Any> RefreshList(
    lazyPagingItems: LazyPagingItems<T>,
    isRefresh: Boolean = false,
    onRefresh: () -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
    listContent: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts false, but the assignment inside SwipeRefresh overwrites it on every recomposition, so
    // this value is never shown on its own.
    val swipeRefreshState = rememberSwipeRefreshState(false)

    // The caller's onRefresh runs before lazyPagingItems.refresh(), so any caller state it sets is
    // updated before the paging reload starts.
    SwipeRefresh(
        state = swipeRefreshState,
        onRefresh = {
            onRefresh()

            lazyPagingItems.refresh()
        },
        modifier = modifier
    ) {
        // This is recomputed on each recomposition of the content. With refresh NotLoading and
        // isRefresh false the indicator hides; if either is true it shows.
        swipeRefreshState.isRefreshing = lazyPagingItems.loadState.refresh is LoadState.Loading
                || isRefresh

        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = listState
        ) {
            // The caller's items are emitted first, so the footer item always sits last in the
            // list.
            listContent()

            // The footer item is added even when listContent emits nothing, so a failed first load
            // still shows the error.
            item {
                // Both footer states are hidden while the indicator is showing, so the spinner and
                // the footer never appear together.
                if (!swipeRefreshState.isRefreshing) {
                    // A refresh error takes priority, and the append state is only checked when
                    // the refresh did not fail.
                    if (lazyPagingItems.loadState.refresh is LoadState.Error) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The message is a fixed string shown for any refresh error.
                                Text(
                                    text = "服务器出现问题，请半小时后再试"
                                )
                                // Retry reloads only the paging items and does not call the
                                // caller's onRefresh.
                                TextButton(
                                    onClick = { lazyPagingItems.refresh() },
                                    modifier = Modifier.padding(top = 6.dp),
                                    content = RefreshListSlots.refreshLabel
                                )
                            }
                        }
                    } else if (lazyPagingItems.loadState.append is LoadState.Loading) {
                        val fireComposition by rememberLottieComposition(
                            spec = LottieCompositionSpec.RawRes(
                                R.raw.fire
                            )
                        )
                        // This branch only runs while append is Loading, so isPlaying is true
                        // whenever it is composed. The animation loops until the branch leaves
                        // composition.
                        val progress by animateLottieCompositionAsState(
                            composition = fireComposition,
                            isPlaying = lazyPagingItems.loadState.append == LoadState.Loading,
                            restartOnPlay = false,
                            iterations = LottieConstants.IterateForever
                        )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The composition stays null until the raw resource loads, so the 50
                            // dp box can stay blank at first.
                            LottieAnimation(
                                composition = fireComposition,
                                progress = progress,
                                modifier = Modifier.size(50.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
