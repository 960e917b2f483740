/*
 * Exposes one shared TableQuery, built with argument 3 when the class initializes.
 */
package peace.org.db.factory;

import account.helper.TableQuery;

public abstract class SpServiceProviderDaoFactory {
    public static final TableQuery implDao = new TableQuery(3);
}
