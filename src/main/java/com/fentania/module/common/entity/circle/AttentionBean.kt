/*
 * Bundles four read-only lists into one immutable value: familiar entries, and recommended draw
 * boards, circles and users.
 */
package com.fentania.module.common.entity.circle

import com.fentania.module.common.entity.login.RecommendUser

/**
 * As a data class, its equals and hashCode are derived from all four lists.
 */
data class AttentionBean(val familiars: List<Familiar>,
                         val recommendDrawBoards: List<RecommendDrawBoard>,
                         val recommendCircles: List<RecommendCircle>,
                         val recommendUsers: List<RecommendUser>)
