/*
 * Exposes one shared RcDaoImpl, built with argument 2 when the class initializes.
 */
package peace.org.db.factory;

import oneid.RcDaoImpl;

public abstract class RcRemoteControllerDaoFactory {
    public static final RcDaoImpl implDao = new RcDaoImpl(2);
}
