/*
 * Immutable topic record that ties a topic id and name to a circle id.
 */
package com.fentania.module.common.entity.circle

data class TopicBean(
    val id: Long,
    val circleId: Long,
    val name: String
)
