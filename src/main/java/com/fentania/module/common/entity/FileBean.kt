/*
 * Data holder for one file's metadata: relative and full URLs, thumbnail links, delete details,
 * size and type.
 */
package com.fentania.module.common.entity

data class FileBean(
    val url: String,
    val fullUrl: String,
    val name: String,
    val thumbnailUrl: String,
    val fullThumbnailUrl: String,
    val deleteUrl: String,
    val deleteType: String,
    val size: Long,
    val filedname: String,
    val duration: String,
    val type: String
)
