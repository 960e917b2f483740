/*
 * Builds two fixed lookup tables at class initialization, mapping property URNs and action URNs to
 * version-like strings of the form 1.x.y. Both are public static HashMaps filled once in the
 * static block. Nothing here changes them afterward, but any caller can, since they are mutable
 * and unsynchronized. Entries are grouped by the middle component, and within each group the last
 * component counts up from 0 in insertion order.
 */
package router;

import java.util.HashMap;

public abstract class UrnVersionRegistry {

    /**
     * Maps each property URN to its version string. Lookups are exact and case-sensitive, so keys
     * such as the singal-value one or 2P4Gssid-info must be spelled exactly as written here.
     */
    public static final HashMap<String, String> propertyVersions = new HashMap<>();
    /**
     * Maps each action URN to its version string. Values overlap with propertyVersions (both maps
     * hold 1.3.0 and 1.7.0), so a version alone does not show which map or entry it came from.
     */
    public static final HashMap<String, String> actionVersions = new HashMap<>();

    static {

        // Groups 1.0 to 1.2 hold one entry for signal, two for battery and charge state, and four
        // for SIM insertion, IMEI and the APN of each SIM slot.
        propertyVersions.put("urn:mbb_local_v1:property:singal-value:v001", "1.0.0");
        propertyVersions.put("urn:mbb_local_v1:property:battery-value:v001", "1.1.0");
        propertyVersions.put("urn:mbb_local_v1:property:charge-state:v001", "1.1.1");
        propertyVersions.put("urn:mbb_local_v1:property:simcard-insert:v001", "1.2.0");
        propertyVersions.put("urn:mbb_local_v1:property:simcard-imei:v001", "1.2.1");
        propertyVersions.put("urn:mbb_local_v1:property:simcard1-apn:v001", "1.2.2");
        propertyVersions.put("urn:mbb_local_v1:property:simcard2-apn:v001", "1.2.3");
        // Property group 1.3 runs from 1.3.0 to 1.3.12. It covers SIM data totals and reminders,
        // network speed, and on/off plus info entries for device and terminal usage limits and
        // weekly plans.
        propertyVersions.put("urn:mbb_local_v1:property:cursimcardreminderdata-info:v001", "1.3.0");
        propertyVersions.put("urn:mbb_local_v1:property:cursimcardtotaldata-info:v001", "1.3.1");
        propertyVersions.put("urn:mbb_local_v1:property:curdevicenetworkspeed-info:v001", "1.3.2");
        propertyVersions.put("urn:mbb_local_v1:property:deviceusagetimelimit-onoff:v001", "1.3.3");
        propertyVersions.put("urn:mbb_local_v1:property:deviceusagetimelimit-info:v001", "1.3.4");
        propertyVersions.put("urn:mbb_local_v1:property:devicedatausagelimit-onoff:v001", "1.3.5");
        propertyVersions.put("urn:mbb_local_v1:property:devicedatausagelimit-info:v001", "1.3.6");
        propertyVersions.put("urn:mbb_local_v1:property:deviceweekusagetimeplan-info:v001", "1.3.7");
        propertyVersions.put("urn:mbb_local_v1:property:terminaldatausagelimit-onoff:v001", "1.3.8");
        propertyVersions.put("urn:mbb_local_v1:property:terminaltimeusagelimit-onoff:v001", "1.3.9");
        // Here the third component passes 9, so these strings must be compared part by part as
        // numbers. Compared as plain strings, 1.3.10 sorts before 1.3.2, though 10 is greater than
        // 2.
        propertyVersions.put("urn:mbb_local_v1:property:deviceweekusagetimeplan-onoff:v001", "1.3.10");
        propertyVersions.put("urn:mbb_local_v1:property:terminaltimeusageplan-onoff:v001", "1.3.11");
        propertyVersions.put("urn:mbb_local_v1:property:cursimcarduseddatausage-info:v001", "1.3.12");

        // Action group 1.3 reuses the numbers of property group 1.3 but runs further, to 1.3.15.
        // It covers per-day SIM usage and connect time, terminal connect times, and terminal
        // limits and plans.
        actionVersions.put("urn:mbb_local_v1:action:cursimonedaydatauseage-get:v001", "1.3.0");
        actionVersions.put("urn:mbb_local_v1:action:cursimonedayconnecttime-get:v001", "1.3.1");
        actionVersions.put("urn:mbb_local_v1:action:terminalsconnecttime-get:v001", "1.3.2");
        // Terminal limit and plan actions come as set, delete and get triples with consecutive
        // numbers. For example, the data usage limit uses 1.3.3, 1.3.4 and 1.3.5.
        actionVersions.put("urn:mbb_local_v1:action:terminaldatausagelimit-set:v001", "1.3.3");
        actionVersions.put("urn:mbb_local_v1:action:terminaldatausagelimit-delete:v001", "1.3.4");
        actionVersions.put("urn:mbb_local_v1:action:terminaldatausagelimit-get:v001", "1.3.5");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusagelimit-set:v001", "1.3.6");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusagelimit-delete:v001", "1.3.7");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusagelimit-get:v001", "1.3.8");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusageplan-set:v001", "1.3.9");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusageplan-delete:v001", "1.3.10");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusageplan-get:v001", "1.3.11");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimelimitmaclistinfo-get:v001", "1.3.12");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimelimitplanmaclistinfo-get:v001", "1.3.13");
        actionVersions.put("urn:mbb_local_v1:action:allterminalconnecttimeinfo-get:v001", "1.3.14");
        actionVersions.put("urn:mbb_local_v1:action:clearcursimcarddatausage-info:v001", "1.3.15");

        // Group 1.4 pairs two blacklist properties with three actions: removal from each list and
        // fetching the intercept log.
        propertyVersions.put("urn:mbb_local_v1:property:blacklist-info:v001", "1.4.0");
        propertyVersions.put("urn:mbb_local_v1:property:urlblacklist-info:v001", "1.4.1");

        actionVersions.put("urn:mbb_local_v1:action:blacklist-remove:v001", "1.4.0");
        // This key keeps the capitals in InterceptLog, unlike its lowercase neighbours, so lookups
        // must match that case.
        actionVersions.put("urn:mbb_local_v1:action:InterceptLog-get:v001", "1.4.1");
        actionVersions.put("urn:mbb_local_v1:action:urlblacklist-remove:v001", "1.4.2");

        // Group 1.5 is the largest, from 1.5.0 to 1.5.32. It covers SSID and password, admin
        // credentials, Wi-Fi mode, terminal lists and limits, per-band settings, mesh and HwNat.
        propertyVersions.put("urn:mbb_local_v1:property:ssid-info:v001", "1.5.0");
        propertyVersions.put("urn:mbb_local_v1:property:password-info:v001", "1.5.1");
        propertyVersions.put("urn:mbb_local_v1:property:adminaccount-info:v001", "1.5.2");
        propertyVersions.put("urn:mbb_local_v1:property:adminpassword-info:v001", "1.5.3");
        propertyVersions.put("urn:mbb_local_v1:property:wifimode-info:v001", "1.5.4");
        propertyVersions.put("urn:mbb_local_v1:property:connectterminal-info:v001", "1.5.5");
        propertyVersions.put("urn:mbb_local_v1:property:connectdevice-maxnumber:v001", "1.5.6");
        propertyVersions.put("urn:mbb_local_v1:property:onlineorofflineterminal-info:v001", "1.5.7");
        propertyVersions.put("urn:mbb_local_v1:property:hidessid-onoff:v001", "1.5.8");
        propertyVersions.put("urn:mbb_local_v1:property:connectdevicesupport-maxnumber:v001", "1.5.9");
        // From here on, keys mix cases and use 2P4G and 5G prefixes for per-band entries, such as
        // 2P4Gssid-info at 1.5.10 and 5Gssid-info at 1.5.12.
        propertyVersions.put("urn:mbb_local_v1:property:2P4Gssid-info:v001", "1.5.10");
        propertyVersions.put("urn:mbb_local_v1:property:2P4Gpassword-info:v001", "1.5.11");
        propertyVersions.put("urn:mbb_local_v1:property:5Gssid-info:v001", "1.5.12");
        propertyVersions.put("urn:mbb_local_v1:property:5Gpassword-info:v001", "1.5.13");
        propertyVersions.put("urn:mbb_local_v1:property:wifiCombine-Onoff:v001", "1.5.14");
        propertyVersions.put("urn:mbb_local_v1:property:2P4Gwifi-Onoff:v001", "1.5.15");
        propertyVersions.put("urn:mbb_local_v1:property:5Gwifi-Onoff:v001", "1.5.16");
        propertyVersions.put("urn:mbb_local_v1:property:2P4GwifiSignal-info:v001", "1.5.17");
        propertyVersions.put("urn:mbb_local_v1:property:5GwifiSignal-info:v001", "1.5.18");
        propertyVersions.put("urn:mbb_local_v1:property:wifiMesh-info:v001", "1.5.19");
        propertyVersions.put("urn:mbb_local_v1:property:wifiMeshCanConnect-info:v001", "1.5.20");
        propertyVersions.put("urn:mbb_local_v1:property:Wifi5BackupOnoff-info:v001", "1.5.21");
        propertyVersions.put("urn:mbb_local_v1:property:WifiSignal-info:v001", "1.5.22");
        propertyVersions.put("urn:mbb_local_v1:property:Hide2P4SSIDOnOff-info:v001", "1.5.23");
        propertyVersions.put("urn:mbb_local_v1:property:Hide5GSSIDOnOff-info:v001", "1.5.24");
        propertyVersions.put("urn:mbb_local_v1:property:CurrentCountry2P4GChannelNum-info:v001", "1.5.25");
        propertyVersions.put("urn:mbb_local_v1:property:CurrentCountry5GChannelNum-info:v001", "1.5.26");
        propertyVersions.put("urn:mbb_local_v1:property:2P4GWifibandwidthNum-info:v001", "1.5.27");
        propertyVersions.put("urn:mbb_local_v1:property:5GWifibandwidthNum-info:v001", "1.5.28");
        propertyVersions.put("urn:mbb_local_v1:property:HwNatOnoff-info:v001", "1.5.29");
        // MeshNode-info at 1.5.30 comes just before the general wifi-Onoff at 1.5.31. That key is
        // separate from 2P4Gwifi-Onoff and 5Gwifi-Onoff at 1.5.15 and 1.5.16.
        propertyVersions.put("urn:mbb_local_v1:property:MeshNode-info:v001", "1.5.30");
        propertyVersions.put("urn:mbb_local_v1:property:wifi-Onoff:v001", "1.5.31");
        propertyVersions.put("urn:mbb_local_v1:property:ConnectAllTerminal-info:v001", "1.5.32");

        // Group 1.6 holds entries named with visitor: SSID, password, on/off, time and data
        // limits, then per-band SSID and password from 1.6.9 to 1.6.12.
        propertyVersions.put("urn:mbb_local_v1:property:visitorssid-info:v001", "1.6.0");
        propertyVersions.put("urn:mbb_local_v1:property:visitorpassword-info:v001", "1.6.1");
        propertyVersions.put("urn:mbb_local_v1:property:visitor-onoff:v001", "1.6.2");
        propertyVersions.put("urn:mbb_local_v1:property:visitortime-info:v001", "1.6.3");
        propertyVersions.put("urn:mbb_local_v1:property:visitortimelimit-onoff:v001", "1.6.4");
        propertyVersions.put("urn:mbb_local_v1:property:visitortimelimit-info:v001", "1.6.5");
        propertyVersions.put("urn:mbb_local_v1:property:visitordatauseage-info:v001", "1.6.6");
        propertyVersions.put("urn:mbb_local_v1:property:visitordatausagelimit-onoff:v001", "1.6.7");
        propertyVersions.put("urn:mbb_local_v1:property:visitordatausagelimit-info:v001", "1.6.8");
        propertyVersions.put("urn:mbb_local_v1:property:2P4GVisitorSSID-info:v001", "1.6.9");
        propertyVersions.put("urn:mbb_local_v1:property:2P4GVisitorPassword-info:v001", "1.6.10");
        propertyVersions.put("urn:mbb_local_v1:property:5GVisitorSSID-info:v001", "1.6.11");
        propertyVersions.put("urn:mbb_local_v1:property:5GVisitorPassword-info:v001", "1.6.12");

        // Property group 1.7 covers deviceversion, devicesn, USB connection, channel and
        // bandwidth, power saving and power plans, MAC, and mesh info, and ends at 1.7.14.
        propertyVersions.put("urn:mbb_local_v1:property:deviceversion-info:v001", "1.7.0");
        propertyVersions.put("urn:mbb_local_v1:property:devicesn-info:v001", "1.7.1");
        propertyVersions.put("urn:mbb_local_v1:property:usbConnect-info:v001", "1.7.2");
        propertyVersions.put("urn:mbb_local_v1:property:wifichannel-info:v001", "1.7.3");
        propertyVersions.put("urn:mbb_local_v1:property:powersavingmode-onoff:v001", "1.7.4");
        propertyVersions.put("urn:mbb_local_v1:property:poweronoffplan-onoff:v001", "1.7.5");
        propertyVersions.put("urn:mbb_local_v1:property:mac-info:v001", "1.7.6");
        propertyVersions.put("urn:mbb_local_v1:property:CloudDevicesPid-info:v001", "1.7.7");
        propertyVersions.put("urn:mbb_local_v1:property:DeviceBasicInfo-info:v001", "1.7.8");
        // wifibandwidth-info at 1.7.9 is a different key from the 2P4GWifibandwidthNum-info and
        // 5GWifibandwidthNum-info entries in group 1.5, so both naming forms exist for bandwidth.
        propertyVersions.put("urn:mbb_local_v1:property:wifibandwidth-info:v001", "1.7.9");
        propertyVersions.put("urn:mbb_local_v1:property:2P4Gwifibandwidth-info:v001", "1.7.10");
        propertyVersions.put("urn:mbb_local_v1:property:5Gwifibandwidth-info:v001", "1.7.11");
        propertyVersions.put("urn:mbb_local_v1:property:2P4Gwifichannel-info:v001", "1.7.12");
        propertyVersions.put("urn:mbb_local_v1:property:5Gwifichannel-info:v001", "1.7.13");
        propertyVersions.put("urn:mbb_local_v1:property:sendWifiMesh-info:v001", "1.7.14");

        // Action group 1.7 holds device controls and queries: factory reset, reboot, power off,
        // power plan set and get, basic info, one-key optimization and the supported function
        // list.
        actionVersions.put("urn:mbb_local_v1:action:resetfactory-control:v001", "1.7.0");
        actionVersions.put("urn:mbb_local_v1:action:rebootdevice-control:v001", "1.7.1");
        actionVersions.put("urn:mbb_local_v1:action:poweroff-control:v001", "1.7.2");
        actionVersions.put("urn:mbb_local_v1:action:poweronoffplan-set:v001", "1.7.3");
        actionVersions.put("urn:mbb_local_v1:action:poweronoffplan-get:v001", "1.7.4");
        // devicebasicinfo-get here and DeviceBasicInfo-info in the property map differ in case and
        // suffix. They are distinct keys even apart from being in separate maps.
        actionVersions.put("urn:mbb_local_v1:action:devicebasicinfo-get:v001", "1.7.5");
        actionVersions.put("urn:mbb_local_v1:action:onekeyoptimization-set:v001", "1.7.6");
        actionVersions.put("urn:mbb_local_v1:action:devicessupportfunlist-get:v001", "1.7.7");

        // Group 1.8 has only actions: getting and checking a new version, upgrading, reading the
        // current version, downloading the package and getting download progress.
        actionVersions.put("urn:mbb_local_v1:action:newversion-get:v001", "1.8.0");
        actionVersions.put("urn:mbb_local_v1:action:versionupgrade-control:v001", "1.8.1");
        actionVersions.put("urn:mbb_local_v1:action:curversion-get:v001", "1.8.2");
        actionVersions.put("urn:mbb_local_v1:action:upgradepackage-download:v001", "1.8.3");
        actionVersions.put("urn:mbb_local_v1:action:downloadprogress-get:v001", "1.8.4");
        actionVersions.put("urn:mbb_local_v1:action:newversion-check:v001", "1.8.5");


        // Group 1.9 holds the SMS total count and data as properties, and sending, viewing and
        // deleting messages as actions. Each starts again at 0.
        propertyVersions.put("urn:mbb_local_v1:property:smstotalcount-info:v001", "1.9.0");
        propertyVersions.put("urn:mbb_local_v1:property:smsdata-info:v001", "1.9.1");

        actionVersions.put("urn:mbb_local_v1:action:smssendmsg-send:v001", "1.9.0");
        actionVersions.put("urn:mbb_local_v1:action:smsviewmsg-set:v001", "1.9.1");
        // This is the last insertion. HashMap iteration ignores insertion order, so code that
        // lists either map cannot rely on this grouping.
        actionVersions.put("urn:mbb_local_v1:action:smsdeletemsg-set:v001", "1.9.2");

    }
}
