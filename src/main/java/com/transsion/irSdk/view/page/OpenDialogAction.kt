/*
 * No-argument callback that sets a shared Compose Boolean state to true.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

class OpenDialogAction(private val mOpenDialog : MutableState<Boolean>) :()->Unit {

    override fun invoke() { 
        mOpenDialog.value = true
    }
}
