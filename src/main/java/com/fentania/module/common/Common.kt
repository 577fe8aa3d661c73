/*
 * Top-level string constants give other code one shared spelling for each key, so changing a value
 * here changes it everywhere it is used.
 */
package com.fentania.module.common

const val TITLE: String = "title"
const val PAGE_SIZE: String = "pageSize"
const val PAGE_INDEX: String = "pageIndex"
const val SORT_FLAG: String = "sortFLag"
const val ACCOUNT_ID: String = "accountId"
const val ARTICLE_TYPE: String = "articleType"

const val RECOMMEND: String = "recommend"
const val HOT: String = "hot"
