package account.helper;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import app.palm.util.PalmUtils;

/**
 * One class for several small roles: the keystore manager behind RsaKeystoreManager$Holder
 * (createRsaKeyPair), the failure listener of the SMS retriever start (classId 2) and the account
 * pages' cloud-config model (classId 0, requestConfig). Its class object is also the lock the
 * keystore crypt paths take.
 */
public final class ComposerEmptyMarker implements OnFailureListener {
    private static final String TAG = "ComposerEmptyMarker";
    /** Alias RsaEcsPKCS1KeystoreCrypter reads its key pair from. */
    private static final String KEY_ALIAS = "crypto";

    public final int classId;

    public ComposerEmptyMarker() {
        this(0);
    }

    public ComposerEmptyMarker(int classId) {
        this.classId = classId;
    }

    /**
     * Makes sure the RSA key pair under "crypto" exists in the Android keystore, creating a
     * 2048-bit PKCS#1 encryption pair when it is missing. False when the keystore is unavailable or
     * generation fails.
     */
    public synchronized boolean createRsaKeyPair() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(KEY_ALIAS)) {
                return true;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            generator.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(2048)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());
            generator.generateKeyPair();
            return true;
        } catch (Exception | Error e) {
            Log.e(TAG, "createRsaKeyPair: " + e);
            return false;
        }
    }

    /**
     * Asks the account server for the cloud config (policy versions and the like), sending the
     * device fields; the callback parses and stores the reply.
     */
    public void requestConfig(Context context, ApiCallback callback) {
        NetworkProxy.postJson(context, RouteBuilder.buildUrl("/app/cloud/config"),
                PalmUtils.collectDeviceInfo(context), callback);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // classId 2: the SMS retriever could not start; the code is still requested, only the
        // automatic read is lost.
        Log.w(TAG, "startSmsRetriever failed: " + e.getMessage());
    }
}
