/*
 * Serializable list of addresses. addresses stays null until it is filled, so an absent list
 * differs from an empty one.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The account's shipping addresses. */
public class AddressesListRes implements Serializable {
    public ArrayList<Address> addresses;

    /**
     * Same fields as AddAddressReq one for one, so values can be copied across field by field.
     */
    public static class Address implements Serializable {
        public String id;
        public String userName;
        public String label;
        public String address;
        public String phone;
        public String country;
        public String countryCode;
        public String province;
        public String district;
        public String postalCode;
        public boolean defaultFlag;
    }
}
