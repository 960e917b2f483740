/*
 * Forwards phone call-state changes to the watch over BLE. When the phone is idle or off-hook, the
 * listener calls WatchBleUtil.calledEnd. When it rings, it builds a text of the contact name (if
 * one is found), a space and the number, then sends it with WatchBleUtil.sendText. The name lookup
 * uses the context held in TelUtil.weakContext, which only TelUtil.callInListener sets. The lookup
 * first queries PhoneLookup, and only if that throws IllegalArgumentException does it scan every
 * phone row for an exact match.
 */
package com.syretro.nebula.devices.modulewatch.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

class PhoneCallStateListener : PhoneStateListener() {
    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        when (state) {
            // Idle and off-hook both call WatchBleUtil.calledEnd, so the watch gets the same
            // signal whether the call was answered or finished.
            TelephonyManager.CALL_STATE_IDLE -> {//空闲状态，说明没电话或电话结束
                LogUtil.i("TelUtil,CALL_STATE_OFFHOOK")
                WatchBleUtil.calledEnd()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {//在通话，接通了
                LogUtil.i("TelUtil,CALL_STATE_OFFHOOK")
                WatchBleUtil.calledEnd()
            }
            TelephonyManager.CALL_STATE_RINGING -> {//响铃
                LogUtil.i("TelUtil,CALL_STATE_RINGING")
                // A null incoming number sends nothing to the watch for this ring.
                incomingNumber?.let { number ->
                    val sb = StringBuffer()
                    // If weakContext was never set or its context has been collected, the lookup
                    // is skipped and the text holds only the number.
                    if (TelUtil.weakContext == null)
                        LogUtil.e("TelUtil,weakContext is null")
                    TelUtil.weakContext?.get()?.let {
                        LogUtil.i("TelUtil,queryNameByNumber context:$it,number:$number")
                        // Example: name "Anna" for number "12345" gives "Anna 12345"; no match
                        // gives just "12345".
                        queryNameByNumber(it, number)?.let {
                            LogUtil.i("TelUtil,queryNameByNumber:$it")
                            sb.append(it)
                            sb.append(" ")
                        }
                    }
                    LogUtil.i("TelUtil,phoneNumber:$number")
                    sb.append(number)
                    WatchBleUtil.sendText(
                        0,
                        1,//1:来电提醒
                        sb.toString()
                    )

                }
            }
        }
        super.onCallStateChanged(state, incomingNumber)
    }

    // 通过 "电话号码"查询并"返回对应的联系人号码的名字"
    private fun queryNameByNumber(context: Context, phoneNumber: String): String? {
        // 判断权限
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without READ_CONTACTS the method returns null, so the caller shows the number alone.
            LogUtil.e("TelUtil,queryNameByNumber no permission ${Manifest.permission.READ_CONTACTS}")
            return null
        }
        var contactName: String? = null
        // This flag switches to the full-table scan below only when the PhoneLookup query throws
        // IllegalArgumentException.
        var isAbnormalOperation = false
        var cursor: Cursor? = null
        val contentResolver = context.contentResolver
        try {
            // Uri.encode keeps characters such as '+' or '#' in the number from breaking the
            // filter path segment.
            cursor = contentResolver.query(
                Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber)
                ),
                arrayOf(
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ), null, null, null
            )
            // Rows are read until a non-null, non-empty name is found or the rows run out; if
            // every name is empty, contactName keeps the last value read.
            if (cursor != null && cursor.moveToFirst() && cursor.count > 0) {
                do {
                    contactName =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                } while ((null == contactName || "" == contactName) && cursor.moveToNext())
            }
        } catch (ex: IllegalArgumentException) {
            isAbnormalOperation = true
            contactName = null
        } finally {
            // The first cursor is closed here, before the fallback reuses the variable.
            cursor?.close()
        }
        if (isAbnormalOperation) {
            try {
                // The fallback reads every phone row in the contacts provider, so its cost grows
                // with the number of stored numbers.
                cursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(
                        ContactsContract.Contacts._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    ), null, null, null
                )
                var displayName: String? = null
                var phoneNumber2: String? = null
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        displayName =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        phoneNumber2 =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))!!
                        // Example: "138 0000 0000" becomes "13800000000" before the exact
                        // comparison; other separators such as dashes are kept, so "138-0000-0000"
                        // would not equal a plain-digit incoming number.
                        phoneNumber2 = phoneNumber2.replace(" ", "")
                        LogUtil.i("TelUtil,displayName:$displayName,  phoneNumber:$phoneNumber2")
                        // The first exact match wins and stops the scan; with no match,
                        // contactName stays null.
                        if (phoneNumber2 == phoneNumber) {
                            contactName = displayName
                            break
                        }
                    }
                }
            } catch (ex: IllegalArgumentException) {
                // Errors in the fallback are only logged, and the method returns the null set by
                // the first catch.
                LogUtil.e(ex.message ?: "")
            } finally {
                cursor?.close()
            }
        }
        return contactName
    }
}
