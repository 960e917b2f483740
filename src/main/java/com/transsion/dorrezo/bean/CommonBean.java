package com.transsion.dorrezo.bean;

import java.io.Serializable;

/**
 * Envelope of the MiFi cloud's answers: code "0000" is success (activation also uses "0002"), data
 * the payload, msg the server's message.
 */
public class CommonBean<T> implements Serializable {
    public String code;
    public String msg;
    public T data;
}
