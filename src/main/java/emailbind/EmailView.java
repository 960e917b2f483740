/*
 * Marker view interface for email binding that adds nothing to ActivityHolder.
 */
package emailbind;

import addressState.ActivityHolder;

public interface EmailView extends ActivityHolder {
}
