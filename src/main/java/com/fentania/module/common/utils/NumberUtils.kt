package com.fentania.module.common.utils

/**
 * Lower-case hex without padding, e.g. 5 gives "5" and 255 gives "ff".
 */
fun intToHex(n: Int): String {
    return Integer.toHexString(n)
}
