package com.cloud.tupdate.net.sign;

/** Signs a message with the given algorithm; the result is Base64 text. */
public interface Signer {
    String sign(SignAlgorithm signAlgorithm, String message);
}
