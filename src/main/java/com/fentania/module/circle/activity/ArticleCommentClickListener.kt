/*
 * Prepares the activity's single shared comment dialog as a reply to the tapped comment and then
 * shows it, so the typed text goes to replyComment together with that comment's id and list
 * position.
 */
package com.fentania.module.circle.activity

import com.lxj.xpopup.XPopup
import com.fentania.module.circle.adapter.CommentAdapter
import com.fentania.module.common.entity.circle.RowData

/**
 * 点击评论或回复：弹出评论框，发布后回复这条评论，回复挂到 position 处的评论下
 */
class ArticleCommentClickListener(private val activity: ImageTextDetailActivity) : CommentAdapter.OnArticleCommentClickListener {
    override fun click(replyComment: RowData, position: Int) {
        activity.commentDialog.setHintText("回复${replyComment.belongUser?.nickName}:")
        // Set again on every tap because CommentWarnClickListener puts its own confirm action on
        // the same dialog.
        activity.commentDialog.setOnConfirmClick { activity.replyComment(it, replyComment.id, position) }
        XPopup.Builder(activity).asCustom(activity.commentDialog).show()
    }
}
