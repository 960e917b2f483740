package com.transsion.xuanniao.account.model.data;

/** An entry of the cloud-services list: its category, icon and item id. */
public class CloudItem {
    public String category;
    public int resId;
    public int itemId;

    public final int getItemId() {
        return this.itemId;
    }
}
