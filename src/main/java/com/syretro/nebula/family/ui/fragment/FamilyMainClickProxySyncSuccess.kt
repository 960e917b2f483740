/*
 * Runs when login and sync succeed. It logs, clears the user-info service callbacks, and reports a
 * successful login whose source label depends on the triggering view.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.CommonAthenUtil

class FamilyMainClickProxySyncSuccess(
    private val fragment: FamilyMainFragment,
    private val loginInfo: IUserInfoSpi,
    private val v: View
) : () -> Unit {
    override fun invoke() {
        LogUtil.d("${fragment.TAG},sync success")
        loginInfo.clearCallback()
        // This matches the failure callback: con_user maps to "home_login_button" and anything
        // else to "from_messege", but the success flag is true.
        if (v.id == R.id.con_user) {
            CommonAthenUtil.loginAthen("home_login_button", true)
        } else {
            CommonAthenUtil.loginAthen("from_messege", true)
        }
    }
}
