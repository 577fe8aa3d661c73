/*
 * Prepares the shared comment dialog for a new comment on the article and shows it.
 */
package com.fentania.module.circle.activity

import android.view.View
import com.lxj.xpopup.XPopup

/**
 * 点击“写评论”：弹出评论框，发布后评论到文章
 */
class CommentWarnClickListener(private val activity: ImageTextDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.commentDialog.setHintText("写评论...")
        // Reset on every tap because a reply tap sets a different action.
        activity.commentDialog.setOnConfirmClick { activity.addCommentToArticle(it) }
        XPopup.Builder(activity).asCustom(activity.commentDialog).show()
    }
}
