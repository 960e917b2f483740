/*
 * Exposes one shared UserInfoImpl, built with argument 1 when the class initializes.
 */
package peace.org.db.factory;

import tech.belraria.lib.user.UserInfoImpl;

public abstract class CityAreaDaoFactory {
    public static final UserInfoImpl implDao = new UserInfoImpl(1);
}
