/*
 * Builds one shared RcDaoImpl in a static block and sets its sql field to select function id and
 * name from RcFunctions before publishing it.
 */
package peace.org.db.factory;

import oneid.RcDaoImpl;

public abstract class RcFunctionsDaoFactory {
    public static final RcDaoImpl implDao;

    static {
        RcDaoImpl dao = new RcDaoImpl();
        dao.sql = "SELECT function_id, function_name FROM RcFunctions";
        implDao = dao;
    }
}
