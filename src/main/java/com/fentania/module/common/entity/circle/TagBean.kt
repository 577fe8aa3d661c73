/*
 * Holds a tag id and name, serializable through standard Java serialization.
 */
package com.fentania.module.common.entity.circle

import java.io.Serializable

data class TagBean(
    val id: Long,
    /**
     * 名称
     */
    val name: String,
) : Serializable
