/*
 * Holder for one video page, adding nothing to BaseRecViewHolder.
 */
package com.fentania.module.circle.video.adapter

import android.view.View
import com.fentania.module.common.base.BaseRecViewHolder

class VideoViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
}
