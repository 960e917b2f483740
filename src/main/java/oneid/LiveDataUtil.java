package oneid;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData helper: sets a value only when it differs from the current one, so observers are not
 * told about a value they already have.
 */
public final class LiveDataUtil {
    private LiveDataUtil() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setValueIfChanged(Object current, Object value, MutableLiveData liveData) {
        if (!Intrinsics.areEqual(current, value)) {
            liveData.setValue(value);
        }
    }
}
