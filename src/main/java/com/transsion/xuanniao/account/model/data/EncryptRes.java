package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Answer to an encrypted profile request: the encrypted payload. */
public class EncryptRes implements Serializable {
    public String data;
}
