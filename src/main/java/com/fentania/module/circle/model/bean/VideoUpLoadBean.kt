package com.fentania.module.circle.model.bean

import com.fentania.module.common.entity.FileBean

/**
 * The upload answer for a video; files[0] carries its url, thumbnail, duration and size.
 */
data class VideoUpLoadBean(
    val success: Boolean,
    val msg: String,
    val files: MutableList<FileBean>
)
