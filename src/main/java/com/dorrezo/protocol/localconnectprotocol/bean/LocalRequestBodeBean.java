/*
 * Generic response envelope holding a status Code, a Message and a typed Result, with SUCCESS as a
 * reference code value.
 */
package com.dorrezo.protocol.localconnectprotocol.bean;

public class LocalRequestBodeBean<T> {
    public String Code;
    public String Message;
    public T Result;
    public static final String SUCCESS ="0000";

    @Override
    public String toString() {
        return "LocalRequestBodeBean{" + "Code='" + Code + '\'' + ", Message='" + Message + '\'' + ", Result=" + Result + '}';
    }
}
