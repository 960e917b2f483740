// Stand-in for the account SDK's XNManager holder (com.transsion.palmsdk.account, not served by any
// registry): the one XNManager of the process, under the three names the app's code reads.
package com.transsion.palmsdk.account;

public final class ManagerHolder {
    public static final XNManager manager = new XNManager();
    public static final XNManager INSTANCE = manager;
    public static final XNManager instance = manager;

    private ManagerHolder() {
    }
}
