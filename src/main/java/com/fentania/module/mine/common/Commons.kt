/*
 * Shared string constants that name user profile fields (avatar, nickname, gender, birthday,
 * school, identity, description, id, background picture) and location parts, from province down to
 * town.
 */
package com.fentania.module.mine.common

const val AVATARURL = "avatarUrl"
const val NICKNAME = "nickName"
const val GENDER = "gender"
const val BIRTHDAY = "birth"
const val SCHOOL_NAME = "schoolName"
const val IDENTITYID = "identityId"
const val DESCRIPTION = "description"
const val USERID = "userId"
const val BACKGROUNDPIC = "backgroundPic"

const val LOCATION="location"
const val PROVINCE="province"
const val CITY="city"
const val TOWN="town"
