/*
 * Observer base holding a HomeFragment reference for its anonymous subclasses; onChanged stays
 * abstract.
 */
package com.transsion.tslrouter.home;

import androidx.lifecycle.Observer;

abstract class ReminderObserver<T> implements Observer<T> {

    HomeFragment fragment;

    ReminderObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
