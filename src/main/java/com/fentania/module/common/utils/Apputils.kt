package com.fentania.module.common.utils

import java.io.File

/**
 * The file's name without its folders, e.g. "a.jpg" for /sdcard/a.jpg.
 */
fun getFileName(file: File): String {
    return file.name
}

/**
 * Mainland mobile numbers: 11 digits starting with 13-19.
 */
fun String.isMobileNO(): Boolean {
    return Utils.isMobilePhone(this)
}
