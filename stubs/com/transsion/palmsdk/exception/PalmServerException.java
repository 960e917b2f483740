// Stand-in for the account SDK's PalmServerException (com.transsion.palmsdk.exception, not served by
// any registry): an error answer of the account server, with its numeric code and message.
package com.transsion.palmsdk.exception;

public class PalmServerException extends Exception {
    public final int errorCode;
    public final String errorMessage;

    public PalmServerException(int errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
