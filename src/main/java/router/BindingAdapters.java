package router;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Data-binding setters of the router screens.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /**
     * Shows a speed as received from the router; an unknown speed shows as "0".
     */
    public static void setSpeedText(TextView view, String speed) {
        view.setText(TextUtils.isEmpty(speed) ? "0" : speed);
    }
}
