/*
 * Holds the bundle keys used to pass a device's pid, address, id and router MAC between screens.
 */
package com.syretro.nebula.librarybase.constant

import androidx.annotation.Keep

@Keep
object ConstantsFamily
{
    const val BUNDLE_KEY_DEVICE_PID = "bundle_key_device_pid"
    const val BUNDLE_KEY_DEVICE_ADDRESS = "bundle_key_device_address"
    const val BUNDLE_KEY_DEVICE_ID = "bundle_key_device_id"
    const val BUNDLE_KEY_DEVICE_ROUTER_MAC = "bundle_key_device_router_mac"
    const val BUNDLE_KEY_MESSAGE_LIST_FROM = "message_list_from"
    // The two from-values are route paths that tell the message list whether it was opened from
    // the family screen or from the mine screen.
    const val BUNDLE_VALUE_MESSAGE_LIST_FROM_FAMILY =
        "/family/FamilyMainFragment"
    const val BUNDLE_VALUE_MESSAGE_LIST_FROM_MINE = "/user/MineFragment"

}
