/*
 * Read-only record of a sent verification code: mobile, times, platform and use status.
 */
package com.fentania.module.common.entity.login

data class SmsObject(
    val number: Int,
    val mobile: String,
    val overdueTime: String,
    val platform: Int,
    val sendTime: String,
    val used: Boolean,
    val usedFor: String,
    val verificationCode: String
)
