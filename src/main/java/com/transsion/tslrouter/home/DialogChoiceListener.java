/*
 * Dialog button listener base that holds a HomeFragment, so each subclass's onClick can reach its
 * fields.
 */
package com.transsion.tslrouter.home;

import android.content.DialogInterface;

abstract class DialogChoiceListener implements DialogInterface.OnClickListener {
    HomeFragment fragment;

    public DialogChoiceListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
