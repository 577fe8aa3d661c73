/*
 * Callback interface with one method that receives a Long id to remove.
 */
package com.fentania.module.circle.adapter

interface OnManagerRemoveListener {
    fun remove(id:Long)
}
