/*
 * Shows the activity_video_detail layout; its view and data setup hooks do nothing.
 */
package com.fentania.module.circle.video

import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity

class VideoDetailActivity : BaseActivity() {
  override fun getContentViewId(): Int = R.layout.activity_video_detail

  override fun initView() {
  }

  override fun initData() {
  }
}
