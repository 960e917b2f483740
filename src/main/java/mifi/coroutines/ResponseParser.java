package mifi.coroutines;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the write results of a local-connect reply ({"Properties":[{"Pid":..,"Direction":"Write",
 * "ParamOut":..}]}).
 */
public final class ResponseParser {
    private ResponseParser() {
    }

    /**
     * The ParamOut of the Write entry for pid ("SUCCESS" or the device's failure text), or "" when
     * the reply has none or cannot be read.
     */
    public static String getStatusValue(String pid, String resp) {
        try {
            JSONArray properties = JSON.parseObject(resp).getJSONArray("Properties");
            if (properties == null) {
                return "";
            }
            for (Object item : properties) {
                JSONObject property = (JSONObject) JSON.toJSON(item);
                if (pid.equals(property.getString("Pid")) && "Write".equalsIgnoreCase(property.getString("Direction"))) {
                    String paramOut = property.getString("ParamOut");
                    return paramOut != null ? paramOut : "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
