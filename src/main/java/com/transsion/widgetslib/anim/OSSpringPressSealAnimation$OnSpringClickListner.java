package com.transsion.widgetslib.anim;

import android.view.View;

/**
 * down=true fires on every press; down=false fires only on an unregretted ACTION_UP or an
 * accessibility click.
 */
public interface OSSpringPressSealAnimation$OnSpringClickListner {
    /**
     * 按下时回调 down 为 true，松开且未反悔时回调 down 为 false
     *
     * @param view do Animation View
     * @param down true Down事件，false Up事件
     */
    void onClick(View view, boolean down);
}
