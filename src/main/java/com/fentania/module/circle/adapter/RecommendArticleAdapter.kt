/*
 * Fills each recommended-article row from an ArticleBean through the BaseAdapter hooks.
 * getLayoutId supplies the row layout, and bindViewData writes the title, source, date and first
 * thumbnail. It then wires a tap that opens the article detail screen.
 */
package com.fentania.module.circle.adapter

import android.content.Context
import android.content.Intent
import com.fentania.module.circle.R
import com.fentania.module.circle.activity.ImageTextDetailActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.circle.ArticleBean

/**
 * @Description 文章推荐
 */

class RecommendArticleAdapter(val context: Context?) :
    BaseAdapter<ArticleBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_recommend_article
    }

    override fun bindViewData(
        baseViewHolder: BaseViewHolder?,
        item: ArticleBean?,
        position: Int
    ) {
        baseViewHolder?.setText(R.id.tv_article_title, item?.title)
        baseViewHolder?.setText(R.id.tv_article_source, item?.source)
        baseViewHolder?.setText(R.id.tv_date, item?.createTimeStr)

        // firstOrNull passes null when the bean has no thumbnail list or the list is empty.
        baseViewHolder?.setCustomPic(R.id.iv_article_thumbnail, item?.thumbnails?.firstOrNull())

        baseViewHolder?.itemView?.setOnClickListener {
            // With a null context the tap does nothing.
            context?.let {
                context?.startActivity(Intent(it, ImageTextDetailActivity::class.java).apply {
                    putExtra("articleId", item?.id?.toLong())
                })
            }

        }
    }

}
