/*
 * Declares no members of its own, so it only inherits what ActivityHolder defines.
 */
package tripartite;

import addressState.ActivityHolder;

public interface TripartiteView extends ActivityHolder {

}
