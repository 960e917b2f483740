/*
 * Shares one ProvinceDaoImpl of type 0, whose query selects province_id and province_name from
 * Province.
 */
package peace.org.db.factory;

import peace.org.db.jdbc.ProvinceDaoImpl;

public abstract class ProvinceDaoFactory {
    public static final ProvinceDaoImpl implDao = new ProvinceDaoImpl(0);
}
