/*
 * Holds the identifier, name, URL and thumbnail of one video as an immutable value.
 */
package com.fentania.module.common.entity.mine

data class VideoInfo(val id: String, val name: String, val url: String, val thumbnail: String)
