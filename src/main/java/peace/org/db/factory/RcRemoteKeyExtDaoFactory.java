/*
 * Shares one RcRemoteKeyExtDaoImpl of type 0, which selects remote_key_id, tag and value from
 * RcRemoteKeyExt.
 */
package peace.org.db.factory;

import peace.org.db.jdbc.RcRemoteKeyExtDaoImpl;

public abstract class RcRemoteKeyExtDaoFactory {
    public static final RcRemoteKeyExtDaoImpl implDao = new RcRemoteKeyExtDaoImpl(0);
}
