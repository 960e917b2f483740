/*
 * Checked exception that carries an integer code with either a cause or a message. getMessage
 * returns only the message field, so one built from a cause reports null there, and toString adds
 * code, message and data.
 */
package com.dorrezo.common.net.exception;

/**
 * 自定义异常类
 */
public class RequestException extends Exception{
    public int code;
    public String message;
    public String data;

    public RequestException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public RequestException(int code , String message) {
        super(message);
        this.code = code;
        this.message= message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "RequestException{" +
                super.toString() +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
