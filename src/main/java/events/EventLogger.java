package events;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs how the start of the SMS retriever ended (success or failure listener of its task); the
 * verification code is requested either way.
 */
public final class EventLogger implements OnSuccessListener<Object>, OnFailureListener {
    private static final String TAG = "SmsRetriever";

    @Override
    public void onSuccess(Object result) {
        Log.d(TAG, "started");
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w(TAG, "start failed: " + e.getMessage());
    }
}
