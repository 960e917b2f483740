// Stand-in for the BES OTA SDK's OTAStatus (not served): where an upgrade stands.
package com.transsion.besotaaar.bes.sdk.utils;

public enum OTAStatus {
    STATUS_UNKNOWN, STATUS_STARTED, STATUS_UPDATING, STATUS_SUCCEED, STATUS_CANCELED, STATUS_FAILED
}
