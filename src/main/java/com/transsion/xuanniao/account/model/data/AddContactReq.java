/*
 * Public fields with no setters; id stays null unless assigned.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;

/** A new emergency contact. */
public class AddContactReq implements Serializable {
    public String id;
    public String userName;
    public String phone;
    public String email;
}
