/*
 * Download and upload speed values, kept as strings without conversion.
 */
package com.transsion.tslrouter.bean;

public class Speed {
    public String downSpeed;
    public String upSpeed;
}
