/*
 * Lets the user rename themselves through an XPopup input dialog. The confirmed text becomes the
 * current Bmob user's username and is saved with update. On success the user is refetched and
 * published to MeObj.articleUserData with a success toast; any update error shows the
 * duplicate-name toast.
 */
package com.velmelix.article.ui.page.voucher

import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.lxj.xpopup.XPopup
import com.velmelix.article.MyApp
import com.velmelix.article.ui.page.main.me.MeObj
import com.velmelix.article.utils.BmobUtil
import com.velmelix.article.utils.showToast

object ChangeNickname : () -> Unit {
    override fun invoke() {
        XPopup.Builder(MyApp.CONTEXT)
            .asInputConfirm(
                "修改昵称", "输入新昵称", "例如：蛋壳"
            ) {
                val user = BmobUser.getCurrentUser()
                user.username = it
                user.update(object : UpdateListener() {
                    override fun done(e: BmobException?) {
                        if (e == null) {
                            BmobUtil.fetchUser({
                                // A null fetch result leaves the held data unchanged and shows no
                                // toast.
                                if (it != null) {
                                    MeObj.articleUserData.value = it
                                    showToast("修改成功")
                                }
                            })
                        } else {
                            showToast("修改失败，名字重复")
                        }
                    }
                })
            }
            .show()
    }
}
