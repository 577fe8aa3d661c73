/*
 * Formats a float to two decimals inside a fixed suffix string and prints it.
 */
package com.fentania.module.inspiration

fun main() {
    val num = 1.2102f

    val str = String.format("%.2fw条评论", num)

    print(str)
}
