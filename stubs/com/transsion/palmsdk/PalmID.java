// Stand-in for the account SDK's PalmID (com.transsion.palmsdk, not served by any registry): the
// process-wide instance, its listener interfaces and the abstract operations PalmDefaultImpl implements.
package com.transsion.palmsdk;

import android.app.Activity;
import android.content.Context;

import com.transsion.palmsdk.data.PalmAuthResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the account SDK: the process-wide instance (sInstance, set by the host once it has
 * built a PalmInitializer), the listener interfaces, and the operations each implementation
 * provides. Until an instance is installed, {@link #instance(Context)} hands out a PalmIdStub.
 */
public abstract class PalmID {

    /** The installed implementation, or null before the host initialises the SDK. */
    public static volatile PalmID sInstance;

    /** The first application context given to the SDK. */
    public static Context sAppContext;

    /** Told of every login-state change; safe to change while notifying. */
    public final List<IPalmLoggedListener> loggedListeners = new CopyOnWriteArrayList<>();

    /** Told when the stored profile changes. */
    public final List<ProfileListener> profileListeners = new CopyOnWriteArrayList<>();

    /** Kind of implementation: 0 for the working SDK, other values for placeholders. */
    public final int mode;

    /** Data type a placeholder was created for, or null. */
    public final Class<?> dataClass;

    protected PalmID(int mode) {
        this.mode = mode;
        this.dataClass = null;
    }

    protected PalmID(Context context, Class<?> dataClass) {
        this.mode = 1;
        this.dataClass = dataClass;
        if (sAppContext == null && context != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    /**
     * Returns the installed implementation; before initialisation a placeholder whose calls only
     * log an error.
     */
    public static PalmID instance(Context context) {
        if (sAppContext == null && context != null) {
            sAppContext = context.getApplicationContext();
        }
        PalmID palmID = sInstance;
        return palmID != null ? palmID : new PalmIdStub(1);
    }

    public abstract void authorize(Context context, IPalmAuthListener listener);

    public abstract void callOpenApi(String accessToken, IPalmApiListener<String> listener);

    public abstract String getToken();

    public abstract boolean isLoggedIn();

    public abstract void logout(IPalmApiListener<Boolean> listener);

    public abstract void openPalmCenter(Activity activity);

    public abstract void refreshToken(IPalmApiListener<String> listener);

    /** Result of an authorization: exactly one method is called. */
    public interface IPalmAuthListener {
        void onCancel();

        void onFailure(int errorCode, String errorMessage);

        void onSuccess(PalmAuthResult result);
    }

    /** Result of an SDK call that yields a value. */
    public interface IPalmApiListener<T> {
        void onFailure(int errorCode, String errorMessage);

        void onSuccess(T result);
    }

    /** Login-state change: true after login, false after logout. */
    public interface IPalmLoggedListener {
        void onChanged(boolean isLogged);
    }

    /** Profile change, with the new profile. */
    public interface ProfileListener {
        void onChanged(Profile profile);
    }

    /** The account profile as stored in JSON by the account provider. */
    public static class Profile {
        public String avatarUrl;
        public String nickname;
        public String username;

        @Override
        public String toString() {
            return "Profile{avatarUrl='" + avatarUrl + "', nickname='" + nickname + "', username='" + username + "'}";
        }
    }
}
