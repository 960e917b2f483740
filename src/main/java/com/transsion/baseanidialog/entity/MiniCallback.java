/*
 * Abstract listener with a single onClick hook that receives the click event.
 */
package com.transsion.baseanidialog.entity;

public abstract class MiniCallback {
    public abstract void onClick(ClickEvent clickEvent);
}
