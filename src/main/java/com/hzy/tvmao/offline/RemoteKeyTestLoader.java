/*
 * Chooses the next remote-control test keys for narrowing down a set of candidate remotes, reading
 * the offline database as an OfflineDataSource.QueryTask. loadTestKeys parses the key-code string
 * into remote-id groups and the function ids already tried, then works out which candidates are
 * still open. It then either stops early with only defaultRemoteId set, or queries RcRemoteKey for
 * a function to test next. Found keys are grouped by identical format, system and data code, so
 * one test key can stand for several remotes; each group is then decoded and the list sorted. The
 * SQL text is built from the parsed ids, and the function clauses come from RcW2 helpers.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.model.legacy.api.EncryptDataUtil2;
import com.kookong.app.data.RcTestRemoteKeyListV3;
import com.kookong.app.data.RcTestRemoteKeyV3;
import com.kookong.sdk.db.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import peace.org.db.dto.RcFunctions;
import peace.org.tm.ctrl.RcW2;
import peace.org.tm.ctrl.RcW2.RcTestRemoteKeyV3Result;

import obrevo_codec.CodecUtils;

import obrevo_db.SqlUtils;

class RemoteKeyTestLoader implements OfflineDataSource.QueryTask {
    private final OfflineDataSource dbSource;
    private final String deviceTypeText;
    private final String typeText;
    private final String keyCodes;
    /**
     * When this is false and the first query finds no key, further function clauses are tried.
     * When it is true, that retry block is skipped.
     */
    private final boolean includeFallback;

    public RemoteKeyTestLoader(final OfflineDataSource dataSource, final String deviceTypeText, final String typeText,
                               final String keyCodes, final boolean includeFallback) {
        this.dbSource = dataSource;
        this.deviceTypeText = deviceTypeText;
        this.typeText = typeText;
        this.keyCodes = keyCodes;
        this.includeFallback = includeFallback;
    }

    /**
     * Parses the "_"-separated key code string and looks up the test keys
     * for the remaining candidate remotes in the offline database.
     */
    public RcTestRemoteKeyListV3 loadTestKeys() throws Exception {
        final DbUtils dbUtils = dbSource.getDbUtils();
        // deviceTypeText and typeText must be decimal integers, or parseInt throws
        // NumberFormatException before any lookup runs.
        final int deviceTypeId = Integer.parseInt(deviceTypeText);
        final int typeId = Integer.parseInt(typeText);
        final String keyCodes = this.keyCodes;
        final String languageCode = KookongSDK.getConfig().getLanguageCode();
        final boolean includeFallback = this.includeFallback;
        final RcTestRemoteKeyListV3 response = new RcTestRemoteKeyListV3();
        final RcW2 rcW2 = RcW2.inst;
        final ArrayList<String> remoteIds = new ArrayList<String>();
        final ArrayList<String> fallbackRemoteIds = new ArrayList<String>();
        final ArrayList<String> fallbackFunctionIds = new ArrayList<String>();
        final ArrayList<String> selectedFunctionIds = new ArrayList<String>();
        final ArrayList<String> deletedFunctionIds = new ArrayList<String>();
        String secondIdCodes = null;
        do {
            // Elements are joined by "_". Each is either a comma-separated remote-id list or
            // "remoteIds|functionId|flag". For "1,2,3|46|1_2,3", the first element adds "1,2,3" to
            // remoteIds and 46 to fallbackFunctionIds and selectedFunctionIds, and the second adds
            // "2,3" to remoteIds.
            final String[] elementsOfRemote = keyCodes.split("_");
            for (final String oneRemote : elementsOfRemote) {
                final String[] temp = oneRemote.split("\\|");
                if (temp.length == 1) {
                    final String remoteIdCodes = temp[0];
                    remoteIds.add(remoteIdCodes);
                } else {
                    // An element with two parts, or with more than three, ends parsing with an
                    // empty response.
                    if (temp.length != 3) {
                        return response;
                    }
                    final String functionIdCodes = temp[1];
                    final String additionalDeleteCodes = temp[2];
                    // Flag "1" keeps the group in remoteIds and clears the groups gathered so far
                    // in fallbackRemoteIds. Any other flag puts the group in fallbackRemoteIds for
                    // removal and records its function in deletedFunctionIds.
                    if ("1".equals(additionalDeleteCodes)) {
                        final String remoteIdCodes2 = temp[0];
                        remoteIds.add(remoteIdCodes2);
                        fallbackRemoteIds.clear();
                        fallbackFunctionIds.add(functionIdCodes);
                    } else {
                        fallbackRemoteIds.add(temp[0]);
                        deletedFunctionIds.add(functionIdCodes);
                    }
                    // Every function id, whatever its flag, is excluded from the later key search.
                    selectedFunctionIds.add(functionIdCodes);
                }
            }
            // With more than one element, secondIdCodes is the last removed group if there is one,
            // otherwise the remote list before the last. In the example above it is "1,2,3".
            if (elementsOfRemote.length > 1) {
                if (fallbackRemoteIds.size() > 0) {
                    secondIdCodes = fallbackRemoteIds.get(fallbackRemoteIds.size() - 1);
                } else {
                    secondIdCodes = remoteIds.get(remoteIds.size() - 2);
                }
            }
            // The candidates are the last remote list minus every id found in the removed groups;
            // remove(Object) drops one occurrence per id. Continuing the example, firstRemoteIds
            // is [2, 3].
            final String[] temp2 = remoteIds.get(remoteIds.size() - 1).split(",");
            final ArrayList<String> firstRemoteIds = new ArrayList<String>(Arrays.asList(temp2));
            for (final String e2 : fallbackRemoteIds) {
                final String[] temp3 = e2.split(",");
                for (final String remoteId : temp3) {
                    firstRemoteIds.remove(remoteId);
                }
            }
            if (secondIdCodes != null) {
                // With candidates left and at most three functions tried, this checks whether two
                // different candidates share an identical format, system and data code on
                // different functions among 48 to 51. If they do, all four of those functions are
                // excluded as well.
                if (firstRemoteIds.size() != 0 && selectedFunctionIds.size() <= 3) {
                    final String remoteIdsToSearch = RcW2.joinAndEncrypt(firstRemoteIds);
                    final String sql1 = " select 1 from RcRemoteKey a " + "where remote_id in  ( " + RcW2.addQuotes(remoteIdsToSearch)
                            + " )  and function_id in  ( " + "48,49,50,51" + " )  and  exists  ( " + " select 1 from RcRemoteKey b "
                            + "where remote_id in  ( " + RcW2.addQuotes(remoteIdsToSearch) + " )  and function_id in  ( " + "48,49,50,51"
                            + " )  and a.system_code=b.system_code and a.data_code=b.data_code and a.format_id=b.format_id and a.remote_id <> b.remote_id and a.function_id <> b.function_id ) ";
                    if (SqlUtils.queryIntField(dbUtils, sql1, null).length > 0) {
                        final String additionalDeletedKeyCodes = "48,49,50,51";
                        for (String s : additionalDeletedKeyCodes.split(",")) {
                            selectedFunctionIds.add(s);
                        }
                    }
                } else {
                    // From here on no key search is done. Without any flag-"1" step, the response
                    // stays empty.
                    if (fallbackFunctionIds.size() == 0) {
                        return response;
                    }
                    // The response is also left empty when a removed step's function is "1", or
                    // when that function appears in RcTestKey for this device type and type with
                    // entity_id 0 and rank below 100.
                    if (deletedFunctionIds.size() > 0
                            && (deletedFunctionIds.contains("1")
                            || (SqlUtils.queryIntField(dbUtils,
                            " select 1 from RcTestKey where device_type_id= ?  and type= ?  and entity_id= ?  and rank < 100 and function_id in  ( "
                                    + RcW2.join(deletedFunctionIds) + " ) ",
                            new Object[]{deviceTypeId, typeId, 0}).length > 0))) {
                        return response;
                    }
                    // Otherwise only defaultRemoteId is set: to the first candidate, or, when none
                    // remain, to the first id of secondIdCodes.
                    if (firstRemoteIds.size() == 0) {
                        response.defaultRemoteId = Integer.parseInt(secondIdCodes.split(",")[0]);
                        return response;
                    }
                    response.defaultRemoteId = Integer.parseInt(firstRemoteIds.get(0));
                    return response;
                }
            }
            // length holds a NOT IN clause over every function already tried, or stays empty when
            // none were tried.
            String length = "";
            if (selectedFunctionIds.size() > 0) {
                length = " and b.function_id not in  ( " + RcW2.join(selectedFunctionIds) + " ) ";
            }
            final StringBuilder sb = new StringBuilder();
            final int remoteIdSize = firstRemoteIds.size();
            // Each candidate adds " union all  select <encoded id> remote_id , <i> rank", so rank
            // is the candidate's position in firstRemoteIds.
            for (int i = 0; i < remoteIdSize; ++i) {
                final String id = RcW2.addQuotes(CodecUtils.enc2Str(firstRemoteIds.get(i)));
                sb.append(" union all  select " + id + " remote_id , " + i + " rank");
            }
            // delete(0, 10) strips the first ten characters, " union all", and the parentheses
            // then wrap the rest. For [2, 3] this yields ( select <id2> remote_id , 0 rank union
            // all select <id3> remote_id , 1 rank ).
            sb.delete(0, 10);
            sb.insert(0, " ( ");
            sb.append(" ) ");
            final String map = sb.toString();
            // The having clause is added only with more than one candidate; for [2, 3] it is "
            // having  count(1)  < 2".
            final String countClause = (remoteIdSize > 1) ? " having  count(1)  < " + remoteIdSize : "";

            RcTestRemoteKeyListV3 finalResponse = null;
            do {
                final String functionId;
                final String remoteIdsToSearch2 = RcW2.joinAndEncrypt(firstRemoteIds);
                // With typeId 0 and no functions tried yet, the first function comes from
                // getFirstTestFunction. Otherwise getFunctionClause1 builds it from the exclusion
                // and count clauses.
                if (typeId == 0 && selectedFunctionIds.size() == 0) {
                    functionId = RcW2.getFirstTestFunction(dbUtils, remoteIdsToSearch2, deviceTypeId, typeId);
                } else {
                    functionId = RcW2.getFunctionClause1(deviceTypeId, typeId, remoteIdsToSearch2, length, countClause, remoteIdSize);
                }
                // Keys are joined with the rank table d and with RcRemoteController, which
                // supplies frequency and param, and are ordered by candidate rank. The text keeps
                // a ${findFunctionClause} placeholder, and the clause chosen above is passed
                // alongside it to executeTestKeySqlV3.
                final String checkActionSql = " select c.format_id , c.system_code , c.data_code , c.remote_key_id , c.remote_id , c.function_id , c.pulse_data , e.frequency , d.rank , e.param from RcRemoteKey c , "
                        + map
                        + " d , RcRemoteController e where c.remote_id=d.remote_id and c.remote_id=e.remote_id and function_id=${findFunctionClause} order by rank";
                final ArrayList<RcTestRemoteKeyV3Result> results = new ArrayList<RcTestRemoteKeyV3Result>();
                rcW2.executeTestKeySqlV3(dbUtils, checkActionSql, functionId, results);
                // Retries run only when includeFallback is false. For typeId 0 with nothing tried,
                // getFunctionClause1 is tried and then getFunctionClause2; otherwise
                // getFunctionClause2 alone. Each retry appends into the same results list.
                if (results.size() == 0 && !includeFallback) {
                    if (typeId == 0 && selectedFunctionIds.size() == 0) {
                        final String fclause = RcW2.getFunctionClause1(deviceTypeId, typeId, remoteIdsToSearch2, length, countClause, remoteIdSize);
                        rcW2.executeTestKeySqlV3(dbUtils, checkActionSql, fclause, results);
                        if (results.size() == 0) {
                            final String remoteIdsToSearch3 = RcW2.getFunctionClause2(deviceTypeId, typeId, dbUtils, remoteIdsToSearch2, length);
                            rcW2.executeTestKeySqlV3(dbUtils, checkActionSql, remoteIdsToSearch3, results);
                        }
                    } else {
                        final String remoteIdsToSearch4 = RcW2.getFunctionClause2(deviceTypeId, typeId, dbUtils, remoteIdsToSearch2, length);
                        rcW2.executeTestKeySqlV3(dbUtils, checkActionSql, remoteIdsToSearch4, results);
                    }
                }
                // Whatever includeFallback is, a result that is still empty with no functions
                // tried gets one more getFirstTestFunction attempt.
                if (results.size() == 0 && selectedFunctionIds.size() == 0) {
                    final String remoteIdsToSearch4 = RcW2.getFirstTestFunction(dbUtils, remoteIdsToSearch2, deviceTypeId, typeId);
                    rcW2.executeTestKeySqlV3(dbUtils, checkActionSql, remoteIdsToSearch4, results);
                }
                // Unable to find a test key.
                if (results.size() == 0) {
                    // The response then carries only the first candidate as defaultRemoteId, with
                    // no key list.
                    response.defaultRemoteId = Integer.parseInt(firstRemoteIds.get(0));
                    finalResponse = response;
                    break;
                }

                // Device type 6 with remote 5695: retest with function 45 instead of functions 46 to 49.
                if (deviceTypeId == 6 && firstRemoteIds.contains("5695") && !("" + selectedFunctionIds).contains("45")) {
                    // Only the first row's function decides the retest. The retest replaces the
                    // results rather than adding to them, and it may leave them empty, which gives
                    // an empty key list.
                    final int functionId2 = results.get(0).functionId;
                    if (functionId2 == 47 || functionId2 == 49 || functionId2 == 46 || functionId2 == 48) {
                        results.clear();
                        final String remoteIdsToSearch4 = "45";
                        rcW2.executeTestKeySqlV3(dbUtils, checkActionSql, remoteIdsToSearch4, results);
                    }
                }
                final HashMap<String, List<RcTestRemoteKeyV3Result>> remoteKeyMap = new HashMap<String, List<RcTestRemoteKeyV3Result>>();
                final Set<Integer> remoteKeySet = new HashSet<Integer>();
                for (final RcTestRemoteKeyV3Result result : results) {
                    // A remote key id that appears twice is counted once, keeping its first row.
                    if (!remoteKeySet.add(result.remoteKeyId)) {
                        continue;
                    }
                    // Rows with the same format, system code and data code are treated as one key.
                    // For formatId 3, sysCode 16 and dataCode 8 the map key is "3,16,8".
                    final String key = result.formatId + "," + result.sysCode + "," + result.dataCode;
                    if (remoteKeyMap.containsKey(key)) {
                        remoteKeyMap.get(key).add(result);
                    } else {
                        final ArrayList<RcTestRemoteKeyV3Result> array = new ArrayList<RcTestRemoteKeyV3Result>();
                        array.add(result);
                        remoteKeyMap.put(key, array);
                    }
                }

                final ArrayList<RcTestRemoteKeyV3> remoteKeyList = new ArrayList<RcTestRemoteKeyV3>();
                for (final String key2 : remoteKeyMap.keySet()) {
                    // The first row of the group in result order, which the SQL sorts by rank,
                    // supplies the function, pulse, frequency and rank for the whole group.
                    final RcTestRemoteKeyV3Result validKey = remoteKeyMap.get(key2).get(0);
                    String remoteIds_found = "";
                    for (final RcTestRemoteKeyV3Result r : remoteKeyMap.get(key2)) {
                        // Builds ",2,3" for remotes 2 and 3; substring(1) below drops the leading
                        // comma, giving "2,3".
                        remoteIds_found = remoteIds_found + "," + r.remoteId;
                    }
                    final RcFunctions func = RcW2.getRcFunction(dbUtils, validKey.functionId);
                    final RcTestRemoteKeyV3 key3 = new RcTestRemoteKeyV3();
                    key3.functionId = validKey.functionId;
                    key3.functionName = func.getFunctionName();
                    key3.displayName = RcW2.getFunctionDisplayName(dbUtils, func, languageCode);
                    // The pulse data is decrypted, read as UTF-8 text, and then decoded with the
                    // remote's param.
                    byte[] raw = EncryptDataUtil2.dec(validKey.pulseData);
                    key3.pulseData = RcW2.decodePulse(new String(raw, "UTF-8"), validKey.param);
                    key3.remoteIds = remoteIds_found.substring(1);
                    key3.frequency = validKey.frequency;
                    key3.rank = validKey.rank;
                    remoteKeyList.add(key3);
                }
                // HashMap iteration order is arbitrary, so the final order comes only from
                // RcTestRemoteKeyV3's natural ordering.
                Collections.sort(remoteKeyList);
                response.remoteKeyList = remoteKeyList;
                finalResponse = response;
                break;
            } while (false);
            return finalResponse;
        } while (false);
    }

    @Override
    public Object execute() throws Exception {
        return loadTestKeys();
    }
}
