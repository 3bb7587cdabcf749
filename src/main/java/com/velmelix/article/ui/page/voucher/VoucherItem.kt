/*
 * Renders the VIP purchase choices inside a lazy list item and keeps the shared VoucherObj order
 * state in step with what the user picks. That state is a ";"-separated stores string and an
 * observable money total. Nothing is drawn unless the passed VIP flag is true. The first two
 * voucherData entries are a pair of mutually exclusive plans shown side by side; the local
 * selection is applied to VoucherObj at the start of each recomposition. Entries from index 2
 * onward are independent toggles drawn by VipStoreItem, and each click adjusts money, stores and
 * VoucherObj.consumeTotal.
 */
package com.velmelix.article.ui.page.voucher

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmelix.article.common.App
import com.velmelix.article.theme.ArticleTheme

@Composable
fun LazyItemScope.VoucherItem(isVipDelegate: MutableState<Boolean>) {
    // Reading the state's value here subscribes this item, so flipping the flag recomposes it;
    // while false, nothing is shown and no VoucherObj change happens.
    if (isVipDelegate.value) {
        Column(Modifier.fillMaxWidth()) {
            // -1 means no plan is chosen: neither branch below runs and both cards get the gray
            // border. Because this is remembered item state, it is lost when the lazy item leaves
            // composition, while VoucherObj keeps whatever was applied.
            var selectedIndex by remember { mutableStateOf(-1) }

            // Keep only the selected VIP plan in the stores list and the total money
            if (selectedIndex == 0) {
                // This runs on every recomposition, not only on a click, so the contains guards
                // keep repeated passes from adding a price twice. The guards test the literal
                // tokens "vipmonth" and "vip", while the edits use the types from voucherData, so
                // they only hold when those match. Example: moving to plan 0 with stores
                // "vipmonth;" removes that token and its newMoney, then appends entry 0's type and
                // adds its newMoney.
                if (VoucherObj.stores.split(";")
                        .contains("vipmonth")
                ) {
                    VoucherObj.stores -= App.voucherData[1].type + ";"
                    VoucherObj.money.value -= App.voucherData[1].newMoney
                }
                if (!VoucherObj.stores.split(";")
                        .contains("vip")
                ) {
                    VoucherObj.stores += App.voucherData[0].type + ";"
                    VoucherObj.money.value += App.voucherData[0].newMoney
                }
            } else if (selectedIndex == 1) {
                // Mirror of the branch above: plan 0's entry and price come out before plan 1's go
                // in.
                if (VoucherObj.stores.split(";")
                        .contains("vip")
                ) {
                    VoucherObj.stores -= App.voucherData[0].type + ";"
                    VoucherObj.money.value -= App.voucherData[0].newMoney
                }
                if (!VoucherObj.stores.split(";")
                        .contains("vipmonth")
                ) {
                    VoucherObj.stores += App.voucherData[1].type + ";"
                    VoucherObj.money.value += App.voucherData[1].newMoney
                }
            }
            // Index 0 has no branch of its own. It is drawn inside the index-1 row, so the plan
            // pair appears only when voucherData has at least two entries.
            for (index in 0 until App.voucherData.size) {
                if (index == 1) {
                    Row(
                        Modifier.fillMaxWidth(),
                        Arrangement.spacedBy(8.dp),
                        Alignment.Top
                    ) {
                        // A plan whose newMoney is exactly 0f is hidden, and the other card, with
                        // weight 1, fills the row alone.
                        if (App.voucherData[0].newMoney != 0f) {
                            // The click only sets selectedIndex. That state change recomposes the
                            // item, and the block above then moves the price and the stores token.
                            Column(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .border(
                                        BorderStroke(
                                            2.dp,
                                            if (selectedIndex == 0) ArticleTheme.colors.primary
                                            else ArticleTheme.colors.bGray
                                        ),
                                        RoundedCornerShape(16.dp)
                                    )
                                    .padding(12.dp)
                                    .clickable { selectedIndex = 0 },
                                Arrangement.Center
                            ) {
                                Text(
                                    text = App.voucherData[0].name,
                                    color = if (selectedIndex == 0) ArticleTheme.colors.primary else ArticleTheme.colors.textPrimary
                                )
                                // Shows the Float with its default formatting after the ￥ sign, so
                                // 30f reads "￥30.0".
                                Text(
                                    text = "￥" + App.voucherData[0].newMoney,
                                    color = if (selectedIndex == 0) ArticleTheme.colors.primary else ArticleTheme.colors.textPrimary,
                                    fontSize = 40.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // oldMoney is shown struck through and gray, as the price before
                                // the discount.
                                Text(
                                    text = "￥" + App.voucherData[0].oldMoney,
                                    color = ArticleTheme.colors.tGray,
                                    textDecoration = TextDecoration.LineThrough
                                )
                            }
                        }
                        // Same card as plan 0, except it lacks fillMaxHeight, so its height
                        // follows its content.
                        if (App.voucherData[1].newMoney != 0f) {
                            Column(
                                Modifier
                                    .weight(1f)
                                    .border(
                                        BorderStroke(
                                            2.dp,
                                            if (selectedIndex == 1) ArticleTheme.colors.primary
                                            else ArticleTheme.colors.bGray
                                        ),
                                        RoundedCornerShape(16.dp)
                                    )
                                    .padding(12.dp)
                                    .clickable { selectedIndex = 1 },
                                Arrangement.Center
                            ) {
                                Text(
                                    text = App.voucherData[1].name,
                                    color = if (selectedIndex == 1) ArticleTheme.colors.primary else ArticleTheme.colors.textPrimary
                                )
                                Text(
                                    text = "￥" + App.voucherData[1].newMoney,
                                    color = if (selectedIndex == 1) ArticleTheme.colors.primary else ArticleTheme.colors.textPrimary,
                                    fontSize = 40.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = "￥" + App.voucherData[1].oldMoney,
                                    color = ArticleTheme.colors.tGray,
                                    textDecoration = TextDecoration.LineThrough
                                )
                            }
                        }
                    }
                } else if (index > 1) {
                    // The days cost is derived from oldMoney: oldMoney 3f gives 30f, which is
                    // compared against consumeTotal.
                    val vipDays = App.voucherData[index].oldMoney * 10
                    // Each remember call sits at a fixed position per index, so every add-on keeps
                    // its own checked flag across recompositions as long as voucherData keeps its
                    // order.
                    var isChecked by remember { mutableStateOf(false) }
                    VipStoreItem(App.voucherData[index], isChecked) {
                        // When consumeTotal covers the cost, it is paid from consumeTotal and
                        // newMoney is taken off money. For example, 50 with vipDays 30 leaves 20.
                        if (!isChecked && VoucherObj.consumeTotal >= vipDays) {
                            isChecked = true
                            VoucherObj.consumeTotal -= vipDays
                            VoucherObj.money.value -= App.voucherData[index].newMoney
                            VoucherObj.stores += App.voucherData[index].type + ";"
                        } else if (!isChecked) {
                            isChecked = true
                            VoucherObj.money.value += App.voucherData[index].newMoney
                            VoucherObj.stores += App.voucherData[index].type + ";"
                        } else {
                            isChecked = false
                            VoucherObj.consumeTotal += vipDays
                            VoucherObj.money.value -= App.voucherData[index].newMoney
                            VoucherObj.stores -= App.voucherData[index].type + ";"
                        }
                    }
                }
            }
        }
    }
}
