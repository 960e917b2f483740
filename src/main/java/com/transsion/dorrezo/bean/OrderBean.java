/*
 * Represents one data-plan order with string fields for status, product, dates and flow amounts,
 * plus helpers that classify it. Status checks compare against the STATUS_ constants with
 * TextUtils.equals, so a null status matches none of them. Used flow is parsed from a string such
 * as "1.5GB" into megabytes by getUseflowValue, which isFlowUsed then compares with a 50 MB
 * threshold.
 */
package com.transsion.dorrezo.bean;

import android.text.TextUtils;

import java.io.Serializable;

import mifi.logging.AppLog;

public class OrderBean implements Serializable {
    /**
     * Status strings are compared exactly and case-sensitively.
     */
    public static final String STATUS_NOTACTIVE = "NOTACTIVE";
    public static final String STATUS_ACTIVATED = "ACTIVATED";
    public static final String STATUS_IN_USE = "INUSE";
    public static final String STATUS_USED = "USED";
    public static final String STATUS_EXPIRED = "EXPIRED";
    public static final String PRODUCT_TYPE_DAILY = "DAILY";
    public static final String STATUS_ABANDON = "ABANDON";
    private int isDeviceActive;
    private String activationdate;
    private String orderno;
    private String productid;
    private String laveflow;
    private String countryname;
    private String usestartdate;
    private String expiringdate;
    /**
     * Kept as text with its unit; only the exact string "9999GB" is given a meaning here.
     */
    private String totalflow;
    private int periodofuse;
    /**
     * Compared with PRODUCT_TYPE_DAILY in isUnlimitedProduct.
     */
    private String producttype;
    private String number;
    private String areaid;
    private String productname;
    private String useenddate;
    private String status;
    private String useflow;

    public String getActivationdate() {
        return activationdate;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getExpiringdate() {
        return expiringdate;
    }

    public int getIsDeviceActive() {
        return isDeviceActive;
    }

    public String getLaveflow() {
        return laveflow;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderno() {
        return orderno;
    }

    public int getPeriodofuse() {
        return periodofuse;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalflow() {
        return totalflow;
    }

    public String getUseenddate() {
        return useenddate;
    }

    /**
     * Upper-cased copy for display; a null value gives "".
     */
    public String getUseflow() {
        String result = "";
        if (useflow != null) {
            result = useflow.toUpperCase();
        }
        return result;
    }

    /**
     * Finds the first character that is neither a digit nor a dot, splits there into number and
     * unit, and scales to MB: KB divides by 1024, GB multiplies by 1024. Example: "1.5GB" splits
     * into "1.5" and "GB", and a prefix read as 1.5 gives 1536.
     */
    public float getUseflowValue() {
        if (!TextUtils.isEmpty(useflow)) {
            char[] chars = useflow.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if ((chars[i] >= '0' && chars[i] <= '9') || chars[i] == '.') {// 数字或点
                } else {
                    // When the unit is not MB, KB or GB, the loop moves on and tries the next
                    // split point with a longer prefix.
                    float flowValue = AppLog.toFloat(useflow.substring(0, i));
                    String unit = useflow.substring(i, useflow.length());
                    if (unit.equalsIgnoreCase("MB")) {
                        return flowValue;
                    } else if (unit.equalsIgnoreCase("KB")) {
                        return flowValue / 1024f;
                    } else if (unit.equalsIgnoreCase("GB")) {
                        return flowValue * 1024f;
                    }
                }
            }
        }
        // Null, empty and digit-only strings, or text whose unit matches at no split point, give
        // 0.
        return 0;
    }

    public String getUsestartdate() {
        return usestartdate;
    }

    /**
     * True when used flow is under 50 MB, which includes every case where parsing gave 0.
     */
    public boolean isFlowUsed() {
        return getUseflowValue() < 50f;
    }


    public boolean isInuse() {
        return TextUtils.equals(status, STATUS_IN_USE);
    }

    /**
     * Same test as isInuse above.
     */
    public boolean isInUse() {
        return TextUtils.equals(status, STATUS_IN_USE);
    }

    /**
     * Unlimited when total flow is literally "9999GB" or the product type is DAILY, whatever the
     * status.
     */
    public boolean isUnlimitedProduct() {
        return TextUtils.equals(totalflow, "9999GB") || TextUtils.equals(producttype, PRODUCT_TYPE_DAILY);
    }

    public boolean isUsable() {
        // NOTACTIVE, ACTIVATED and INUSE count as usable; USED, EXPIRED, ABANDON, null and any
        // other status do not.
        return TextUtils.equals(status, STATUS_ACTIVATED) || TextUtils.equals(status, STATUS_IN_USE) || TextUtils.equals(status, STATUS_NOTACTIVE);
    }

    public void setActivationdate(String activationdate) {
        this.activationdate = activationdate;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public void setExpiringdate(String expiringdate) {
        this.expiringdate = expiringdate;
    }

    public void setIsDeviceActive(int isDeviceActive) {
        this.isDeviceActive = isDeviceActive;
    }

    public void setLaveflow(String laveflow) {
        this.laveflow = laveflow;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPeriodofuse(int periodofuse) {
        this.periodofuse = periodofuse;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalflow(String totalflow) {
        this.totalflow = totalflow;
    }

    public void setUseenddate(String useenddate) {
        this.useenddate = useenddate;
    }

    public void setUseflow(String useflow) {
        this.useflow = useflow;
    }

    public void setUsestartdate(String usestartdate) {
        this.usestartdate = usestartdate;
    }

    /**
     * Useflow is printed first and raw, not through getUseflow.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "useflow='" + useflow + '\'' +
                ", isDeviceActive=" + isDeviceActive +
                ", activationdate='" + activationdate + '\'' +
                ", orderno='" + orderno + '\'' +
                ", productid='" + productid + '\'' +
                ", laveflow='" + laveflow + '\'' +
                ", countryname='" + countryname + '\'' +
                ", usestartdate='" + usestartdate + '\'' +
                ", expiringdate='" + expiringdate + '\'' +
                ", totalflow='" + totalflow + '\'' +
                ", periodofuse=" + periodofuse +
                ", producttype='" + producttype + '\'' +
                ", number='" + number + '\'' +
                ", areaid='" + areaid + '\'' +
                ", productname='" + productname + '\'' +
                ", useenddate='" + useenddate + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
