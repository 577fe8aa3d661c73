package com.fentania.module.common.entity.circle

/**
 * 我的关注的传参
 */
data class ConcernParam(
    val accountId: String,
    val articleType: String,
    val pageIndex: Int,
    val pageSize: Int,
    val title: String,
    val recommend: String,
    val hot: String,
    val sortFlag: String
)
