/*
 * Builds a table that maps region keys to a localized display name and a dialing code. It derives
 * two cached lists from that table: display names sorted by a SortUtil$NameComparator, and
 * "name+code" strings in the same order. The table is rebuilt from string resources on every
 * getCountryMap() call, so names follow whatever locale is active at that moment. Reading
 * sCountryCodeList first also fills sCountryNameList through its getter, because the code list is
 * derived from the sorted names. When the object is created, the device locale's region (or "US"
 * when it is empty) selects the starting dialing code.
 */
package com.syretro.nebula.librarybase.utils

import android.app.Application
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.app.CommonApplication
import com.transsion.sort.`SortUtil$NameComparator`
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import kotlinx.coroutines.runBlocking
import router.RouterHub

object CountryUtil {

    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * in source order, and init reads string resources through this context via getCountryMap().
     */
    val context: Application = CommonApplication.getApplication()

    // Filled lazily on first read when still empty.
    var sCountryNameList = LinkedList<String>()
        get() {
            // Emptiness is the only "not loaded" marker, so the list is built on the first read
            // and reused afterwards. runBlocking runs the load synchronously on the caller's
            // thread, because initCountryNameList itself does not suspend.
            if (field.isEmpty()) {
                runBlocking {
                    // Assigning through the property setter stores the new list in field, so the
                    // return below yields the freshly built list rather than the empty one.
                    sCountryNameList = initCountryNameList()
                }
            }
            return field
        }

    // Filled lazily on first read when still empty.
    var sCountryCodeList = arrayListOf<String>()
        get() {
            // Same lazy pattern as the name list. initCountryCodeList reads sCountryNameList
            // through its getter, so the names are loaded and sorted first when they are still
            // empty.
            if (field.isEmpty()) {
                runBlocking {
                    sCountryCodeList = initCountryCodeList()
                }
            }
            return field
        }
    /**
     * Dialing code, as digits without a plus, chosen from the device region when the object is
     * created. It stays null when that region key is not in getCountryMap(). It is a public var,
     * so callers may replace it later.
     */
    var CURRENT_SELECT_COUNTRY_CODE: String?

    init {
        // Example: region "DE" finds Triple(name, "49", null), so the field becomes "49". An empty
        // region falls back to "US" and yields "1". A region missing from the map yields null
        // through the safe call.
        val countryMap = getCountryMap()
        CURRENT_SELECT_COUNTRY_CODE = countryMap.get(
            context.getResources().getConfiguration().locale.country
                .ifEmpty { "US" }
        )?.second
    }

    /**
     * Takes the unsorted names from getCountryName(), sorts them in place, stores them in
     * sCountryNameList and returns them. The map has a fixed, non-empty set of entries, so the
     * result is never empty, and the getter's reload check is not triggered again after this call.
     */
    fun initCountryNameList(): LinkedList<String> {
        LogUtil.i("initCountryNameList------")
        val mSplitUtil = RouterHub(context)
        val countryName = getCountryName()
        // Assumes dialogBuilder of a new RouterHub(context) is a SortUtil$NameComparator.
        // Collections.sort is stable, so names that compare equal keep their map insertion order.
        Collections.sort<String>(countryName, mSplitUtil.dialogBuilder as `SortUtil$NameComparator`)
        sCountryNameList = countryName
        // This read goes through the getter, which now sees a non-empty field and returns it
        // without reloading.
        return sCountryNameList
    }

    /**
     * Derives the codes from the sorted names. Its order therefore follows sCountryNameList, and
     * the two line up index for index as long as each name matches exactly one map entry.
     */
    fun initCountryCodeList(): ArrayList<String> {
        sCountryCodeList = getCountryCodeList(sCountryNameList)
        return sCountryCodeList
    }

    /**
     * For each name, scans every map value and adds one "name+code" string per entry whose display
     * name equals it; for example, a name N paired with code "44" becomes "N+44". Names with no
     * match add nothing. A display name shared by two entries adds both codes, and if that name
     * also appears twice in the input, the result holds four strings for it.
     */
    fun getCountryCodeList(countryNameList: LinkedList<String>): ArrayList<String> {
        val result = arrayListOf<String>()
        for (name in countryNameList) {
            // getCountryMap() builds a fresh map each time it is called, so this inner loop
            // rebuilds the whole table, with all its getString calls, once for every name.
            for (info in getCountryMap().values) {
                if (name == info.first) {
                    result.add("${info.first}+${info.second}")
                }
            }
        }
        return result
    }

    /**
     * Keys are the region codes looked up with Locale.country in init. Each Triple holds the
     * localized name from a string resource, the dialing code as digits without a plus, and a
     * third slot that is null in every entry. linkedMapOf keeps insertion order, which is the
     * order getCountryName() sees before sorting. Several keys share a code: CA and US use "1", KZ
     * and RU use "7", and IT and VA use "39". CF and GI read the resources CAR and GBL rather than
     * ones named after their keys.
     */
    fun getCountryMap(): Map<String, Triple<String, String, Any?>> {
        return linkedMapOf(

            "AD" to Triple(context.getString(R.string.AD), "376", null),
            "AE" to Triple(context.getString(R.string.AE), "971", null),
            "AF" to Triple(context.getString(R.string.AF), "93", null),
            "AG" to Triple(context.getString(R.string.AG), "1268", null),
            "AL" to Triple(context.getString(R.string.AL), "355", null),
            "AM" to Triple(context.getString(R.string.AM), "374", null),
            "AO" to Triple(context.getString(R.string.AO), "244", null),
            "AR" to Triple(context.getString(R.string.AR), "54", null),
            "AT" to Triple(context.getString(R.string.AT), "43", null),
            "AU" to Triple(context.getString(R.string.AU), "61", null),
            "AZ" to Triple(context.getString(R.string.AZ), "994", null),
            "BB" to Triple(context.getString(R.string.BB), "1246", null),
            "BD" to Triple(context.getString(R.string.BD), "880", null),
            "BE" to Triple(context.getString(R.string.BE), "32", null),
            "BF" to Triple(context.getString(R.string.BF), "226", null),
            "BG" to Triple(context.getString(R.string.BG), "359", null),
            "BH" to Triple(context.getString(R.string.BH), "973", null),
            "BI" to Triple(context.getString(R.string.BI), "257", null),
            "BJ" to Triple(context.getString(R.string.BJ), "229", null),
            "BN" to Triple(context.getString(R.string.BN), "673", null),
            "BO" to Triple(context.getString(R.string.BO), "591", null),
            "BR" to Triple(context.getString(R.string.BR), "55", null),
            "BS" to Triple(context.getString(R.string.BS), "1242", null),
            "BW" to Triple(context.getString(R.string.BW), "267", null),
            "BY" to Triple(context.getString(R.string.BY), "375", null),
            "BZ" to Triple(context.getString(R.string.BZ), "501", null),
            "CA" to Triple(context.getString(R.string.CA), "1", null),
            "CH" to Triple(context.getString(R.string.CH), "41", null),
            "CK" to Triple(context.getString(R.string.CK), "682", null),
            "CL" to Triple(context.getString(R.string.CL), "56", null),
            "CM" to Triple(context.getString(R.string.CM), "237", null),
            "CN" to Triple(context.getString(R.string.CN), "86", null),
            "CO" to Triple(context.getString(R.string.CO), "57", null),
            "CR" to Triple(context.getString(R.string.CR), "506", null),
            "CU" to Triple(context.getString(R.string.CU), "53", null),
            "CY" to Triple(context.getString(R.string.CY), "357", null),
            "CZ" to Triple(context.getString(R.string.CZ), "420", null),
            "DE" to Triple(context.getString(R.string.DE), "49", null),
            "DK" to Triple(context.getString(R.string.DK), "45", null),
            "DZ" to Triple(context.getString(R.string.DZ), "213", null),
            "EC" to Triple(context.getString(R.string.EC), "593", null),
            "EE" to Triple(context.getString(R.string.EE), "372", null),
            "EG" to Triple(context.getString(R.string.EG), "20", null),
            "ES" to Triple(context.getString(R.string.ES), "34", null),
            "ET" to Triple(context.getString(R.string.ET), "251", null),
            "FI" to Triple(context.getString(R.string.FI), "358", null),
            "FJ" to Triple(context.getString(R.string.FJ), "679", null),
            "FR" to Triple(context.getString(R.string.FR), "33", null),
            "FRG" to Triple(context.getString(R.string.FRG), "594", null),
            "GA" to Triple(context.getString(R.string.GA), "241", null),
            "GB" to Triple(context.getString(R.string.GB), "44", null),
            "GD" to Triple(context.getString(R.string.GD), "1473", null),
            "GE" to Triple(context.getString(R.string.GE), "995", null),
            "GH" to Triple(context.getString(R.string.GH), "233", null),
            "GM" to Triple(context.getString(R.string.GM), "220", null),
            "GN" to Triple(context.getString(R.string.GN), "224", null),
            "GR" to Triple(context.getString(R.string.GR), "30", null),
            "GT" to Triple(context.getString(R.string.GT), "502", null),
            "GY" to Triple(context.getString(R.string.GY), "592", null),
            "HN" to Triple(context.getString(R.string.HN), "504", null),
            "HT" to Triple(context.getString(R.string.HT), "509", null),
            "HU" to Triple(context.getString(R.string.HU), "36", null),
            "ID" to Triple(context.getString(R.string.ID), "62", null),
            "IE" to Triple(context.getString(R.string.IE), "353", null),
            "IL" to Triple(context.getString(R.string.IL), "972", null),
            "IN" to Triple(context.getString(R.string.IN), "91", null),
            "IQ" to Triple(context.getString(R.string.IQ), "964", null),
            "IR" to Triple(context.getString(R.string.IR), "98", null),
            "IS" to Triple(context.getString(R.string.IS), "354", null),
            "IT" to Triple(context.getString(R.string.IT), "39", null),
            "JM" to Triple(context.getString(R.string.JM), "1876", null),
            "JO" to Triple(context.getString(R.string.JO), "962", null),
            "JP" to Triple(context.getString(R.string.JP), "81", null),
            "KE" to Triple(context.getString(R.string.KE), "254", null),
            "KH" to Triple(context.getString(R.string.KH), "855", null),
            "KP" to Triple(context.getString(R.string.KP), "850", null),
            "KR" to Triple(context.getString(R.string.KR), "82", null),
            "KW" to Triple(context.getString(R.string.KW), "965", null),
            "KZ" to Triple(context.getString(R.string.KZ), "7", null),
            "LB" to Triple(context.getString(R.string.LB), "961", null),
            "LC" to Triple(context.getString(R.string.LC), "1758", null),
            "LI" to Triple(context.getString(R.string.LI), "423", null),
            "LK" to Triple(context.getString(R.string.LK), "94", null),
            "LR" to Triple(context.getString(R.string.LR), "231", null),
            "LS" to Triple(context.getString(R.string.LS), "266", null),
            "LT" to Triple(context.getString(R.string.LT), "370", null),
            "LU" to Triple(context.getString(R.string.LU), "352", null),
            "LV" to Triple(context.getString(R.string.LV), "371", null),
            "LY" to Triple(context.getString(R.string.LY), "218", null),
            "MA" to Triple(context.getString(R.string.MA), "212", null),
            "MC" to Triple(context.getString(R.string.MC), "377", null),
            "MD" to Triple(context.getString(R.string.MD), "373", null),
            "MG" to Triple(context.getString(R.string.MG), "261", null),
            "ML" to Triple(context.getString(R.string.ML), "223", null),
            "MM" to Triple(context.getString(R.string.MM), "95", null),
            "MN" to Triple(context.getString(R.string.MN), "976", null),
            "MR" to Triple(context.getString(R.string.MR), "222", null),
            "MT" to Triple(context.getString(R.string.MT), "356", null),
            "MU" to Triple(context.getString(R.string.MU), "230", null),
            "MV" to Triple(context.getString(R.string.MV), "960", null),
            "MW" to Triple(context.getString(R.string.MW), "265", null),
            "MX" to Triple(context.getString(R.string.MX), "52", null),
            "MY" to Triple(context.getString(R.string.MY), "60", null),
            "MZ" to Triple(context.getString(R.string.MZ), "258", null),
            "NA" to Triple(context.getString(R.string.NA), "264", null),
            "NE" to Triple(context.getString(R.string.NE), "227", null),
            "NG" to Triple(context.getString(R.string.NG), "234", null),
            "NI" to Triple(context.getString(R.string.NI), "505", null),
            "NL" to Triple(context.getString(R.string.NL), "31", null),
            "NO" to Triple(context.getString(R.string.NO), "47", null),
            "NP" to Triple(context.getString(R.string.NP), "977", null),
            "NR" to Triple(context.getString(R.string.NR), "674", null),
            "NZ" to Triple(context.getString(R.string.NZ), "64", null),
            "OM" to Triple(context.getString(R.string.OM), "968", null),
            "PA" to Triple(context.getString(R.string.PA), "507", null),
            "PE" to Triple(context.getString(R.string.PE), "51", null),
            "PG" to Triple(context.getString(R.string.PG), "675", null),
            "PH" to Triple(context.getString(R.string.PH), "63", null),
            "PK" to Triple(context.getString(R.string.PK), "92", null),
            "PL" to Triple(context.getString(R.string.PL), "48", null),
            "PT" to Triple(context.getString(R.string.PT), "351", null),
            "PY" to Triple(context.getString(R.string.PY), "595", null),
            "QA" to Triple(context.getString(R.string.QA), "974", null),
            "RO" to Triple(context.getString(R.string.RO), "40", null),
            "RU" to Triple(context.getString(R.string.RU), "7", null),
            "RW" to Triple(context.getString(R.string.RW), "250", null),
            "SA" to Triple(context.getString(R.string.SA), "966", null),
            "SB" to Triple(context.getString(R.string.SB), "677", null),
            "SC" to Triple(context.getString(R.string.SC), "248", null),
            "SD" to Triple(context.getString(R.string.SD), "249", null),
            "SE" to Triple(context.getString(R.string.SE), "46", null),
            "SG" to Triple(context.getString(R.string.SG), "65", null),
            "SI" to Triple(context.getString(R.string.SI), "386", null),
            "SL" to Triple(context.getString(R.string.SL), "232", null),
            "SM" to Triple(context.getString(R.string.SM), "378", null),
            "SN" to Triple(context.getString(R.string.SN), "221", null),
            "SO" to Triple(context.getString(R.string.SO), "252", null),
            "SR" to Triple(context.getString(R.string.SR), "597", null),
            "SV" to Triple(context.getString(R.string.SV), "503", null),
            "SY" to Triple(context.getString(R.string.SY), "963", null),
            "SZ" to Triple(context.getString(R.string.SZ), "268", null),
            "TD" to Triple(context.getString(R.string.TD), "235", null),
            "TG" to Triple(context.getString(R.string.TG), "228", null),
            "TH" to Triple(context.getString(R.string.TH), "66", null),
            "TJ" to Triple(context.getString(R.string.TJ), "992", null),
            "TL" to Triple(context.getString(R.string.TL), "670", null),
            "TM" to Triple(context.getString(R.string.TM), "993", null),
            "TN" to Triple(context.getString(R.string.TN), "216", null),
            "TO" to Triple(context.getString(R.string.TO), "676", null),
            "TR" to Triple(context.getString(R.string.TR), "90", null),
            "TZ" to Triple(context.getString(R.string.TZ), "255", null),
            "UA" to Triple(context.getString(R.string.UA), "380", null),
            "UG" to Triple(context.getString(R.string.UG), "256", null),
            "US" to Triple(context.getString(R.string.US), "1", null),
            "UY" to Triple(context.getString(R.string.UY), "598", null),
            "UZ" to Triple(context.getString(R.string.UZ), "998", null),
            "YE" to Triple(context.getString(R.string.YE), "967", null),
            "ZA" to Triple(context.getString(R.string.ZA), "27", null),
            "ZM" to Triple(context.getString(R.string.ZM), "260", null),
            "ZW" to Triple(context.getString(R.string.ZW), "263", null),

            "CF" to Triple(context.getString(R.string.CAR), "236", null),
            "GI" to Triple(context.getString(R.string.GBL), "350", null),
            "HK" to Triple(context.getString(R.string.HK), "852", null),
            "PR" to Triple(context.getString(R.string.PR), "1787", null),
            "TW" to Triple(context.getString(R.string.TW), "886", null),

            "BA" to Triple(context.getString(R.string.BA), "387", null),
            "BT" to Triple(context.getString(R.string.BT), "975", null),
            "CD" to Triple(context.getString(R.string.CD), "243", null),
            "CG" to Triple(context.getString(R.string.CG), "242", null),

            "CI" to Triple(context.getString(R.string.CI), "225", null),
            "CV" to Triple(context.getString(R.string.CV), "238", null),
            "DJ" to Triple(context.getString(R.string.DJ), "253", null),
            "DM" to Triple(context.getString(R.string.DM), "1767", null),
            "DO" to Triple(context.getString(R.string.DO), "1809", null),
            "ER" to Triple(context.getString(R.string.ER), "291", null),
            "FM" to Triple(context.getString(R.string.FM), "691", null),
            "GQ" to Triple(context.getString(R.string.GQ), "240", null),
            "GW" to Triple(context.getString(R.string.GW), "245", null),
            "HR" to Triple(context.getString(R.string.HR), "385", null),
            "KG" to Triple(context.getString(R.string.KG), "996", null),
            "KI" to Triple(context.getString(R.string.KI), "686", null),
            "KM" to Triple(context.getString(R.string.KM), "269", null),
            "KN" to Triple(context.getString(R.string.KN), "1869", null),
            "LA" to Triple(context.getString(R.string.LA), "856", null),
            "ME" to Triple(context.getString(R.string.ME), "382", null),
            "MH" to Triple(context.getString(R.string.MH), "692", null),
            "MK" to Triple(context.getString(R.string.MK), "389", null),
            "NS" to Triple(context.getString(R.string.NS), "292", null),
            "NU" to Triple(context.getString(R.string.NU), "683", null),
            "PS" to Triple(context.getString(R.string.PS), "970", null),
            "PW" to Triple(context.getString(R.string.PW), "680", null),
            "RS" to Triple(context.getString(R.string.RS), "381", null),
            "SK" to Triple(context.getString(R.string.SK), "421", null),
            "SS" to Triple(context.getString(R.string.SS), "211", null),
            "ST" to Triple(context.getString(R.string.ST), "239", null),
            "TT" to Triple(context.getString(R.string.TT), "1868", null),
            "TV" to Triple(context.getString(R.string.TV), "688", null),
            "VA" to Triple(context.getString(R.string.VA), "39", null),
            "VC" to Triple(context.getString(R.string.VC), "1784", null),
            "VE" to Triple(context.getString(R.string.VE), "58", null),
            "VN" to Triple(context.getString(R.string.VN), "84", null),
            "VU" to Triple(context.getString(R.string.VU), "678", null),
            "WS" to Triple(context.getString(R.string.WS), "685", null),
            "MO" to Triple(context.getString(R.string.MO), "853", null)
        )
    }

    /**
     * Collects the display names in map insertion order, unsorted, adding one name per entry. Two
     * entries with the same display name would therefore put that name in the list twice;
     * initCountryNameList sorts the result.
     */
    fun getCountryName(): LinkedList<String> {
        val result = LinkedList<String>()
        for (value in getCountryMap().values) {
            result.add(value.first)
        }
        return result
    }
}
