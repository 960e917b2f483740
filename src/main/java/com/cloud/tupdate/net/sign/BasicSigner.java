/*
 * Computes a keyed MAC of a UTF-8 message with a Base64-encoded secret and returns the digest as
 * Base64.
 */
package com.cloud.tupdate.net.sign;

import android.util.Base64;

import com.cloud.tupdate.net.utils.LogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BasicSigner implements Signer {
    public final String secret;

    public BasicSigner(String secret) {
        this.secret = secret;
    }

    @Override
    public final String sign(SignAlgorithm signAlgorithm,String message) {
        try {
            Mac mac = Mac.getInstance(signAlgorithm.name());
            // The secret is Base64-decoded before use, so it must be stored in Base64; the enum
            // constant's name serves as both the Mac algorithm and the key algorithm.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode(secret,Base64.NO_WRAP), signAlgorithm.name());
            mac.init(secretKeySpec);
            byte[] digest = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        // Any failure, such as an unknown algorithm or an undecodable secret, is logged and
        // returns an empty string instead of throwing.
        return "";
    }
}
