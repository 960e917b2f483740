/*
 * Shares one CityDaoImpl of type 1, whose query selects the seven remote key columns from
 * RcRemoteKey.
 */
package peace.org.db.factory;

import peace.org.db.jdbc.CityDaoImpl;

public abstract class RcRemoteKeyDaoFactory {
    public static final CityDaoImpl implDao = new CityDaoImpl(1);
}
