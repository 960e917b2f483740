package com.transsion.xuanniao.account.model.data;

/** An entry of the cloud-services list: its category, icon and item id. */
public class CloudItem {
    public int category;
    public int resId;
    public int itemId;
    /** Whether the user ticked this entry. */
    public boolean select;

    public final int getItemId() {
        return this.itemId;
    }
}
