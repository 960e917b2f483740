package com.syretro.nebula.librarybase.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.TreeMap;

import javax.crypto.Cipher;

/** Request parameters encrypted with the gateway's public key, in PKCS#1 blocks, decrypt with its private key. */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @After
    public void reset() {
        RSAUtils.INSTANCE.setPublicKey(null);
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void longTextIsEncryptedBlockByBlock() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAUtils.INSTANCE.setPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));

        TreeMap<String, String> params = new TreeMap<>();
        params.put("name", "a name long enough to need more than one RSA block ".repeat(4));
        String json = new com.google.gson.Gson().toJson(params);
        String encrypted = RSAUtils.INSTANCE.encryptByPubKey(json);

        byte[] cipherText = Base64.decode(encrypted, Base64.DEFAULT);
        assertEquals(0, cipherText.length % 128);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int offset = 0; offset < cipherText.length; offset += 128) {
            plain.write(cipher.doFinal(cipherText, offset, 128));
        }
        assertEquals(json, plain.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void withoutAKeyNothingIsEncrypted() {
        assertNull(RSAUtils.INSTANCE.encryptByPubKey("{}"));
    }
}
