/*
 * Wraps one ClickDispatcher in a final field so it can be passed around as a single holder object.
 */
package com.transsion.xuanniao.account.center.view;

import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;

public final class ListenerHolder {
    public final ClickDispatcher listener;

    public ListenerHolder(final ClickDispatcher listener) {
        this.listener = listener;
    }
}
