/*
 * Parses JSON responses with fastjson to get a property write's outcome, a property read's value
 * or an action's output, each matched by id. Every parser returns an empty string when nothing
 * matches or any step throws. The class also holds a null-tolerant equality check for ASN.1
 * objects and a power-of-two rounding helper.
 */
package router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.bouncycastle.asn1.ASN1Encodable;

public abstract class JsonPropertyUtils {

    /**
     * Two nulls count as equal. If only one is null the result is false, and equals is never
     * called.
     */
    public static boolean areEqual(ASN1Encodable obj1, ASN1Encodable obj2) {
        return obj1 == obj2 || (obj1 != null && obj2 != null && obj1.equals(obj2));
    }

    public static String getWriteResult(String pid, String resp) {
        try {
            String properties = JSON.parseObject(resp).getString("Properties");
            JSONArray jsonArray = JSON.parseArray(properties);
            // Properties is read as a string and then parsed again as an array. If that array is
            // null, the method returns empty.
            if (null == jsonArray) {
                return "";
            }

            for (Object object : jsonArray) {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(object);
                HashMap<String, String> map = UrnVersionRegistry.propertyVersions;

                String mPid = jsonObject.getString("Pid");

                // An entry without Pid makes mPid.equals throw NullPointerException. The catch
                // turns that into an empty result for the whole call, even if a later entry would
                // have matched.
                if (mPid.equals(pid) && jsonObject.getString("Direction").equalsIgnoreCase("Write")) {
                    jsonObject.getString("Code");
                    String paramOut = jsonObject.getString("ParamOut");
                    // Only a ParamOut of "false" or "fail", in any case, reports failure. Any
                    // other value, such as "0", yields SUCCESS, and a missing ParamOut throws and
                    // yields empty.
                    if (paramOut.equalsIgnoreCase("false") || paramOut.equalsIgnoreCase("fail")) {
                        jsonObject.getString("Code");
                        return "";
                    }
                    return "SUCCESS";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getReadValue(String pid, String resp) {
        try {
            String properties = JSON.parseObject(resp).getString("Properties");
            JSONArray jsonArray = JSON.parseArray(properties);
            if (null == jsonArray) {
                return "";
            }

            for (Object object : jsonArray) {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(object);
                HashMap<String, String> map = UrnVersionRegistry.propertyVersions;

                String mPid = jsonObject.getString("Pid");

                if (mPid.equals(pid) && jsonObject.getString("Direction").equalsIgnoreCase("Read")) {
                    // Returns the first matching Read entry's ParamOut, which is null if that key
                    // is absent.
                    return jsonObject.getString("ParamOut");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getActionParamOut(String aid, String resp) {
        try {
            String actions = JSON.parseObject(resp).getString("Action");
            JSONArray jsonArray = JSON.parseArray(actions);
            if (null == jsonArray) {
                return "";
            }

            for (Object object : jsonArray) {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(object);
                HashMap<String, String> map = UrnVersionRegistry.propertyVersions;

                String mAid = jsonObject.getString("Aid");

                if (mAid.equals(aid)) {
                    jsonObject.getString("ParamOut");
                    String paramOut = jsonObject.getString("ParamOut");
                    // Entries come from the Action array and match on Aid alone. A missing
                    // ParamOut becomes empty instead of null.
                    return null != paramOut ? paramOut : "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int roundToPowerOfTwo(int value) {
        // For 5, numberOfLeadingZeros(4) is 29, so the result is 1 << 3 = 8. An input of 8 stays
        // 8. For 0 the shift distance is 32, which Java masks to 0, giving 1. Inputs above 2^30
        // give Integer.MIN_VALUE.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
