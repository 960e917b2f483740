/*
 * Empty type with no fields or methods, carrying no response data.
 */
package com.transsion.tslrouter.bean;

public class ResponseBean {

}
