/*
 * Marker view interface for the emergency-contact screen that adds nothing to ActivityHolder.
 */
package emergencycontact;

import addressState.ActivityHolder;

public interface ContactView extends ActivityHolder {
}
