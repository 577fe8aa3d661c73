package com.fentania.module.common.entity.inspiration

/**
 * 喜欢的图纸
 */
data class LikePicBean(
    val id: Long,
    val userId: Long,
    val likeTime: String,
    val articlePic: ArticlePic
)
