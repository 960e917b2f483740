/*
 * Fetches traffic usage from a device through a LocalConnectClient and pushes the collected values
 * into a TrafficView. loadPeriod fixes a date range and either requests it in one call or starts a
 * day-by-day chain. In that chain, appendValue stores each reply, moves current forward one day
 * and calls requestDay again until current reaches the end date. In mode 1 the same fields back a
 * method-signature cache instead: end maps "name>type" keys to declaring classes, and current is a
 * reused StringBuilder.
 */
package mifi.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;
import com.transsion.dorrezo.home.view.TrafficView;

import mifi.localconnect.LocalConnectClient;
import mifi.logging.AppContext;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TrafficDataLoader {

    /**
     * Collected usage values, one per reply, in request order. They are cleared at the start of
     * each loadPeriod.
     */
    public final ArrayList values;
    /**
     * start, end and current are Calendars in loading mode. In mode 1, start and end are HashMaps
     * and current is a StringBuilder, so each instance must only be used through the methods of
     * its own mode.
     */
    public Object start;
    public Object end;
    public Object current;
    public DataUsageSettingInfoBean settingInfo;
    public Object client;
    /**
     * Set to false once the last value of a load has arrived.
     */
    public boolean pending;
    public TrafficTarget target;

    /**
     * Mode 1 prepares the method signature cache used by checkAddWithMethodSignature,
     * any other mode prepares traffic loading.
     */
    public TrafficDataLoader(int mode) {
        if (mode != 1) {
            values = new ArrayList();
            client = new LocalConnectClient(new ResponseCallback(this, 0));
            return;
        }
        values = new ArrayList();
        start = new HashMap();
        end = new HashMap();
        current = new StringBuilder(128);
    }

    /**
     * mode must be "W" or "M" to get a period start from AppContext; any other value leaves
     * startCal null.
     */
    public final void loadPeriod(int offset, String mode) {
        Calendar startCal = null;
        if ("W".equals(mode)) {
            startCal = AppContext.getWeekStart(offset);
        } else if ("M".equals(mode)) {
            startCal = AppContext.getMonthStart(offset);
        }
        Calendar endCal = Calendar.getInstance();
        // The earlier of startCal and now becomes start, so the range stays ordered even if
        // startCal lies after the current time.
        if (startCal.compareTo(endCal) <= 0) {
            start = startCal;
            end = endCal;
        } else {
            start = endCal;
            end = startCal;
        }
        // Cloned so that moving current forward day by day leaves start and end untouched.
        current = (Calendar) startCal.clone();
        values.clear();
        // One device type receives the whole range in a single request, sent as JSON epoch
        // milliseconds. The local-connect type is queried one day at a time through requestDay.
        if (MbbDeviceInfo.isTugeDeviceType()) {
            JSONObject range = new JSONObject();
            try {
                range.put("startTime", ((Calendar) start).getTimeInMillis());
                range.put("endTime", ((Calendar) end).getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList objects = new ArrayList();
            objects.add(range.toJSONString());
            ((LocalConnectClient) client).doAction("1.3.0", objects);
        } else if (MbbDeviceInfo.isLocalConnectDevice()) {
            requestDay();
        }
    }

    /**
     * Empty or unparsable text counts as 0. For the range device type, each reply is appended and
     * the view is refreshed at once with no deviation.
     */
    public final void appendValue(String csv) {
        long value = 0;
        if (!TextUtils.isEmpty(csv)) {
            try {
                value = Long.parseLong(csv);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (MbbDeviceInfo.isTugeDeviceType()) {
            values.add(value);
            pending = false;
            TrafficTarget view = this.target;
            if (view != null) {
                ((TrafficView) view).updateUsedData(values, 0L);
            }
        } else if (MbbDeviceInfo.isLocalConnectDevice()) {
            // Replies are scaled by 1024; for example, "5" is stored as 5120.
            long _value = value * 1024L;
            values.add(_value);
            Calendar current = (Calendar) this.current;
            Calendar end = (Calendar) this.end;
            // The chain stops when current falls on the same calendar day as end. Otherwise it
            // advances and requests the next day, so a range running from Monday to Wednesday
            // issues three requests.
            if (current.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                    && current.get(Calendar.MONTH) == end.get(Calendar.MONTH)
                    && current.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH)) {
                pending = false;
                TrafficTarget view = this.target;
                if (view != null) {
                    Calendar startCal = (Calendar) start;
                    Calendar endCal = (Calendar) this.end;
                    DataUsageSettingInfoBean set = settingInfo;
                    long deviationDataValue = 0;
                    // A deviation value, also scaled by 1024, is added only when a modified date
                    // is set and lies between start and end.
                    if (set != null && !TextUtils.isEmpty(set.getModifiedDate())) {
                        String modifiedDate = settingInfo.getModifiedDate();
                        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd",
                                Locale.ENGLISH);
                        Calendar modifiedDateCal = null;
                        try {
                            Date parse = d.parse(modifiedDate);
                            modifiedDateCal = Calendar.getInstance();
                            modifiedDateCal.setTime(parse);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            modifiedDateCal = Calendar.getInstance();
                        }
                        if (modifiedDateCal.compareTo(startCal) >= 0 && modifiedDateCal.compareTo(endCal) <= 0) {
                            deviationDataValue = settingInfo.getDeviationDataValue() * 1024L;
                        }
                    }
                    ((TrafficView) view).updateUsedData(values, deviationDataValue);
                }
            } else {
                ((Calendar) this.current).add(Calendar.DAY_OF_MONTH, 1);
                requestDay();
            }
        } else {
            // Other device types keep no value and only clear pending.
            pending = false;
        }
    }

    /**
     * 获取当天的流量使用情况
     **/
    public final void requestDay() {
        // Sends current's date formatted as yyyy-MM-dd in the default locale, whereas appendValue
        // parses dates with Locale.ENGLISH.
        ArrayList list = new ArrayList();
        Date time = ((Calendar) current).getTime();
        String result = new SimpleDateFormat("yyyy-MM-dd").format(time);
        list.add(result);
        ((LocalConnectClient) client).doAction("1.3.0", list);
    }

    /**
     * The key is the method name, '>', then the type name, for example "onEvent>java.lang.String".
     * It returns true for a new key, or when the new declaring class equals or extends the stored
     * one, which it then replaces. With Sub stored, adding Base gives Sub.isAssignableFrom(Base)
     * == false, so Sub is put back and false is returned.
     */
    public final boolean checkAddWithMethodSignature(Class type, Method method) {
        ((StringBuilder) current).setLength(0);
        ((StringBuilder) current).append(method.getName());
        ((StringBuilder) current).append('>').append(type.getName());
        String key = ((StringBuilder) current).toString();
        Class declaringClass = method.getDeclaringClass();
        Class previousClass = (Class) ((Map) end).put(key, declaringClass);
        if (previousClass != null && !previousClass.isAssignableFrom(declaringClass)) {
            // keep the more general class registered for this signature
            ((Map) end).put(key, previousClass);
            return false;
        }
        return true;
    }
}
