package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** Answer to an encrypted request that carries no data of its own. */
public class BaseEncryptRes implements Serializable {
}
