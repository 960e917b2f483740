/*
 * Runs when login fails. It logs, clears the callbacks held by the user-info service, and reports
 * a failed login whose source label depends on the view that started it.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.CommonAthenUtil

class FamilyMainClickProxyLoginFailed(
    private val fragment: FamilyMainFragment,
    private val loginInfo: IUserInfoSpi,
    private val v: View
) : () -> Unit {
    override fun invoke() {
        LogUtil.d("${fragment.TAG},login failed")
        loginInfo.clearCallback()
        // The con_user view reports "home_login_button". Any other view reports "from_messege".
        if (v.id == R.id.con_user) {
            CommonAthenUtil.loginAthen("home_login_button", false)
        } else {
            CommonAthenUtil.loginAthen("from_messege", false)
        }
    }
}
