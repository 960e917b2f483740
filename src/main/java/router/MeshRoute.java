/*
 * Holds either a path string or a mesh node. A non-null path sets hasPath and leaves node null;
 * otherwise only node is stored.
 */
package router;

import com.transsion.tslrouter.bean.MeshNodeBean;

public final class MeshRoute {
    public Object node;
    public Object path;
    public boolean hasPath = false;

    public MeshRoute(String path, MeshNodeBean node) {
        if (path != null) {
            this.hasPath = true;
            this.path = path;
        } else {
            this.node = node;
        }
    }
}
