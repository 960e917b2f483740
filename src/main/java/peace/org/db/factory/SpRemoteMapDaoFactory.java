/*
 * Shares one ProvinceDaoImpl of type 5, which selects the sp_id, city_id, area_id, remote_id and
 * rank columns from SpRemoteMap.
 */
package peace.org.db.factory;

import peace.org.db.jdbc.ProvinceDaoImpl;

public abstract class SpRemoteMapDaoFactory {
    public static final ProvinceDaoImpl implDao = new ProvinceDaoImpl(5);
}
