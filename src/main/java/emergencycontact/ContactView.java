package emergencycontact;

import account.view.ActivityHolder;

/**
 * Marker view type for the emergency contact screen; adds nothing.
 */
public interface ContactView extends ActivityHolder {
}
