package com.transsion.xuanniao.account.model.data;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.Serializable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import crypto.AesDecryptor;

/**
 * An encrypted request body: the JSON of the parameters under AES/CBC with the caller's cipher
 * parameters, and the key and IV (Base64) that the answer is encrypted with.
 */
public class CommReq implements Serializable {
    public String data;
    public String key;
    public String iv;
    public String verifyId;

    public static Object generateReq(Context context, AesDecryptor cipher, Object params) throws Exception {
        String json = new Gson().toJson(params);
        CommReq req = new CommReq();
        if (cipher == null || cipher.key == null) {
            req.data = json;
            return req;
        }
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipher.key, "AES"), new IvParameterSpec(cipher.iv));
        req.data = Base64.encodeToString(aes.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
        req.key = Base64.encodeToString(cipher.key, Base64.NO_WRAP);
        req.iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP);
        req.verifyId = cipher.label;
        return req;
    }
}
