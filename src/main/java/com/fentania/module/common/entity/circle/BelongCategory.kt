/*
 * Holds a category's id, two names, sort order and thumbnail strings; Java-serializable, with only
 * id reassignable.
 */
package com.fentania.module.common.entity.circle

import java.io.Serializable

data class BelongCategory(
    var id: Int,
    val enName: String,
    val name: String,
    val sortNum: Int,
    val thumbnails: List<String>
): Serializable
