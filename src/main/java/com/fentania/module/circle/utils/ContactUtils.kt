/*
 * Reads every phone-number row of the device contacts provider into a list, name first and number
 * second; the caller needs the contacts read permission.
 */
package com.fentania.module.circle.utils

import android.content.Context
import android.provider.ContactsContract
import com.fentania.module.circle.utils.bean.MyContacts

/**
 * 读取手机通讯录
 */
object ContactUtils {

    /**
     * One entry per phone number, with the contact's display name; note stays empty.
     */
    @JvmStatic
    fun getAllContacts(context: Context): List<MyContacts> {
        val contacts = ArrayList<MyContacts>()
        // A null cursor leaves the list empty, and use closes the cursor afterwards.
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null
        )?.use {
            while (it.moveToNext()) {
                // Indexes 0 and 1 follow the projection order above; null cells become empty
                // strings.
                contacts.add(MyContacts(it.getString(0) ?: "", it.getString(1) ?: "", ""))
            }
        }
        return contacts
    }
}
