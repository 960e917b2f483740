/*
 * Shares one RcRemoteKeyExtDaoImpl of type 1, which selects language code, country code and
 * country name from CountryInternational.
 */
package peace.org.db.factory;

import peace.org.db.jdbc.RcRemoteKeyExtDaoImpl;

public abstract class CountryInternationalDaoFactory {
    public static final RcRemoteKeyExtDaoImpl implDao = new RcRemoteKeyExtDaoImpl(1);
}
