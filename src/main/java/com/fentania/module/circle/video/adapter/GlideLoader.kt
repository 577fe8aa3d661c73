/*
 * Lets the image picker library draw its images through Glide.
 */
package com.fentania.module.circle.video.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fentania.module.common.base.BaseApplication
import com.lcw.library.imagepicker.utils.ImageLoader

/**
 * 图片选择器用 Glide 加载缩略图和预览图
 */
class GlideLoader : ImageLoader {
    override fun loadImage(imageView: ImageView, imagePath: String) {
        // Thumbnails are center-cropped to fill their cell, while previews keep Glide's default
        // scaling.
        Glide.with(imageView.context).load(imagePath).centerCrop().into(imageView)
    }

    override fun loadPreImage(imageView: ImageView, imagePath: String) {
        Glide.with(imageView.context).load(imagePath).into(imageView)
    }

    override fun clearMemoryCache() {
        // Uses the application context from BaseApplication, so no view is needed; that context is
        // null until BaseApplication.onCreate has run.
        Glide.get(BaseApplication.getContext()).clearMemory()
    }
}
