/*
 * Holds one app account as an immutable value: its id, name, avatar, creation time and
 * BelongGroup, plus app ids, names, secrets, auditing versions and merchant fields for the alipay,
 * baidu and weixin platforms.
 */
package com.fentania.module.common.entity.circle

/**
 * Every property is a non-null val, so each one must be supplied at construction, and the
 * generated equals, hashCode and toString cover all of them, secrets included.
 */
data class BelongAppAccount(
    val alipayAppAESSecret: String,
    val alipayAppName: String,
    val alipayAppRSASecret: String,
    val alipayAppid: String,
    val avatarUrl: String,
    val baiduAppKey: String,
    val baiduAppName: String,
    val baiduAppSecret: String,
    val baiduAppid: String,
    val baiduAuditingVersion: String,
    val belongGroup: BelongGroup,
    val createTime: String,
    val id: Int,
    val name: String,
    val rows: Int,
    val weixinAppName: String,
    val weixinAppSecret: String,
    val weixinAppid: String,
    val weixinAuditingVersion: String,
    val weixinMchid: String,
    val weixinMchkey: String
)
