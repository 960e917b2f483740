/*
 * Filled from a server answer. contacts is null when the answer has no such list, and any field of
 * an entry is null when the answer lacks it.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The account's emergency contacts. */
public class EmergencyListRes implements Serializable {
    public ArrayList<Emergency> contacts;

    public static class Emergency implements Serializable {
        public String id;
        public String userName;
        public String phone;
        public String email;
    }
}
