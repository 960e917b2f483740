/*
 * Computes one fixed SELECT prefix from a type code. Type 1 selects lang_code, country_code and
 * country_name from CountryInternational; all other types select remote_key_id, tag and value.
 */
package peace.org.db.jdbc;

public final class RcRemoteKeyExtDaoImpl {
    public final String SQL_SELECT;

    public RcRemoteKeyExtDaoImpl(int i) {
        String table = "RcRemoteKeyExt";
        switch (i) {
            case 1:
                StringBuilder stringBuilder = new StringBuilder("SELECT lang_code, country_code, country_name FROM ");
                switch (i) {
                    case 0:
                        break;
                    default:
                        table = "CountryInternational";
                }
                this.SQL_SELECT = stringBuilder.append(table).toString();
                return;
            default:
                StringBuilder stringBuilder2 = new StringBuilder("SELECT remote_key_id, tag, value FROM ");
                // Type 0 keeps the RcRemoteKeyExt table; any other type except 1, such as 2, reads
                // these columns from CountryInternational.
                switch (i) {
                    case 0:
                        break;
                    default:
                        table = "CountryInternational";
                }
                this.SQL_SELECT = stringBuilder2.append(table).toString();
        }
    }
}
