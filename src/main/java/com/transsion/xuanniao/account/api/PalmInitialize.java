package com.transsion.xuanniao.account.api;

import com.transsion.palmsdk.account.ManagerHolder;

import java.io.Serializable;

import mifi.auth.AccountProviderImpl;

/**
 * Loading this class is the only thing it does; it holds no state.
 */
public class PalmInitialize implements Serializable {
    // Installs the account provider on the shared SDK manager when this class is loaded.
    static {
        ManagerHolder.manager.accountProvider = new AccountProviderImpl(8, null);
    }
}
