/*
 * Declares top-level string constants for the module, so every place that uses one of these values
 * spells it the same way.
 */
package com.fentania.module.common.utils

/**
 *用户ID
 */
const val USER_ID="userId"
/**
 *用户生日
 */
const val USER_BIRTH="userBirth"
/**
 *TOKEN
 */
const val TOKEN="token"
/**
 *用户设置
 */
const val USER_CONFIG="userConfig"

const val DESCRIPTION="description"

const val ISTOP="isTop"

const val TAGNAMES="tagNames"

/**
 * The string here, and the one for PICTURES, differs from the constant's name, so search by the
 * value when tracing them.
 */
const val REMIND_USERS="remindUserIds"

const val LINK_URL="linkUrl"

const val LINK_NAME="linkName"

const val PICTURES="pics"

const val AUDIOPATH="audioPath"
const val DURATION="duration"
const val FILESIZE="fileSize"
const val VIDEO_THUMBNAIL="videoThumbnail"
const val ID="id"
