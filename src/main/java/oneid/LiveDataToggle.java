package oneid;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData helper of the generated bindings' switch clicks: sets the opposite of the current
 * boolean, reading a missing value as the given default.
 */
public final class LiveDataToggle {
    private LiveDataToggle() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void toggle(Object current, Object defaultValue, MutableLiveData liveData) {
        Object value = current != null ? current : defaultValue;
        liveData.setValue(!Boolean.TRUE.equals(value));
    }
}
