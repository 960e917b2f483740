/*
 * Wraps a command map; combineCommands merges another map in, replacing entries whose keys already
 * exist.
 */
package chip.clusterinfo;

import java.util.HashMap;
import java.util.Map;

public final class ClusterInfo {
    public final Map commands;

    public ClusterInfo(HashMap commands) {
        this.commands = commands;
    }

    public final void combineCommands(Map inputMap) {
        this.commands.putAll(inputMap);
    }
}
