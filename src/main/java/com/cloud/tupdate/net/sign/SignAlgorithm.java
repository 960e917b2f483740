package com.cloud.tupdate.net.sign;

/** The Mac algorithms a Signer uses; the name is the JCA name. */
public enum SignAlgorithm {
    HmacSHA256
}
