/*
 * Exposes one shared TableQuery, built with argument 2 when the class initializes.
 */
package peace.org.db.factory;

import account.helper.TableQuery;

public abstract class RcBrandRemoteMapDaoFactory {
    public static final TableQuery implDao = new TableQuery(2);
}
