/*
 * Mutable contact of name, phone and note whose toString writes brace-wrapped, unquoted key:value
 * text.
 */
package com.fentania.module.circle.utils.bean

class MyContacts(var name:String,var phone:String,var note:String){

    override fun toString(): String {
        return "{name:$name,phone:$phone,note:$note}"
    }
}
