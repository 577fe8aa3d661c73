/*
 * Upload result: a success flag, a message and a mutable list of FileBean entries.
 */
package com.fentania.module.common.entity

data class UploadBean(
    val success: Boolean,
    val msg: String,
    val files: MutableList<FileBean>
)
