/*
 * Four public fields and no setters. Under Gson's defaults, any field left null is omitted.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** A changed emergency contact. */
public class UpdateContactReq implements Serializable {
    public String id;
    public String userName;
    public String phone;
    public String email;
}
