/*
 * Shares one CityDaoImpl of type 0, whose query selects city columns from City.
 */
package peace.org.db.factory;

import peace.org.db.jdbc.CityDaoImpl;

public abstract class CityDaoFactory {
    public static final CityDaoImpl implDao = new CityDaoImpl(0);
}
