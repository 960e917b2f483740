/*
 * Maps full URN strings to dotted version strings in two static tables, one for properties and one
 * for actions, both filled once when the class loads. The tables are kept apart because the same
 * version string occurs in both for unrelated URNs, so a version means something only together
 * with its table. The values use the same dotted form as the keys of CommandMap. Lookups are exact
 * String matches on the whole URN, including case and the trailing ":v001".
 */
package mifi.mapping;

import java.util.HashMap;

/**
 * URN 到版本号的配置表
 */
public abstract class UrnVersionMap {
    //属性urn到版本号映射
    public static final HashMap<String, String> propertyUrns = new HashMap<String, String>();
    //动作urn到版本号映射
    public static final HashMap<String, String> actionUrns = new HashMap<String, String>();

    static {
        // 信号
        propertyUrns.put("urn:mbb_local_v1:property:singal-value:v001", "1.0.0");
        //电池
        propertyUrns.put("urn:mbb_local_v1:property:battery-value:v001", "1.1.0");
        // Within each group the last number counts up from 0, and every value in propertyUrns is
        // distinct in the entries here. A reverse lookup inside one table therefore yields one
        // URN, and reusing a number would make it ambiguous.
        propertyUrns.put("urn:mbb_local_v1:property:charge-state:v001", "1.1.1");
        //SIM卡
        propertyUrns.put("urn:mbb_local_v1:property:simcard-insert:v001", "1.2.0");
        propertyUrns.put("urn:mbb_local_v1:property:simcard-imei:v001", "1.2.1");
        propertyUrns.put("urn:mbb_local_v1:property:simcard1-apn:v001", "1.2.2");
        propertyUrns.put("urn:mbb_local_v1:property:simcard2-apn:v001", "1.2.3");
        // 流量
        propertyUrns.put("urn:mbb_local_v1:property:cursimcardreminderdata-info:v001", "1.3.0");
        propertyUrns.put("urn:mbb_local_v1:property:cursimcardtotaldata-info:v001", "1.3.1");
        propertyUrns.put("urn:mbb_local_v1:property:curdevicenetworkspeed-info:v001", "1.3.2");
        propertyUrns.put("urn:mbb_local_v1:property:deviceusagetimelimit-onoff:v001", "1.3.3");
        propertyUrns.put("urn:mbb_local_v1:property:deviceusagetimelimit-info:v001", "1.3.4");
        propertyUrns.put("urn:mbb_local_v1:property:devicedatausagelimit-onoff:v001", "1.3.5");
        propertyUrns.put("urn:mbb_local_v1:property:devicedatausagelimit-info:v001", "1.3.6");
        propertyUrns.put("urn:mbb_local_v1:property:deviceweekusagetimeplan-info:v001", "1.3.7");
        propertyUrns.put("urn:mbb_local_v1:property:terminaldatausagelimit-onoff:v001", "1.3.8");
        propertyUrns.put("urn:mbb_local_v1:property:terminaltimeusagelimit-onoff:v001", "1.3.9");
        propertyUrns.put("urn:mbb_local_v1:property:deviceweekusagetimeplan-onoff:v001", "1.3.10");
        propertyUrns.put("urn:mbb_local_v1:property:terminaltimeusageplan-onoff:v001", "1.3.11");
        propertyUrns.put("urn:mbb_local_v1:property:cursimcarduseddatausage-info:v001", "1.3.12");

        // Action versions restart at "1.3.0". That string names cursimcardreminderdata-info in
        // propertyUrns and cursimonedaydatauseage-get here, so the table chosen decides the
        // meaning.
        actionUrns.put("urn:mbb_local_v1:action:cursimonedaydatauseage-get:v001", "1.3.0");
        actionUrns.put("urn:mbb_local_v1:action:cursimonedayconnecttime-get:v001", "1.3.1");
        actionUrns.put("urn:mbb_local_v1:action:terminalsconnecttime-get:v001", "1.3.2");
        actionUrns.put("urn:mbb_local_v1:action:terminaldatausagelimit-set:v001", "1.3.3");
        actionUrns.put("urn:mbb_local_v1:action:terminaldatausagelimit-delete:v001", "1.3.4");
        actionUrns.put("urn:mbb_local_v1:action:terminaldatausagelimit-get:v001", "1.3.5");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimeusagelimit-set:v001", "1.3.6");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimeusagelimit-delete:v001", "1.3.7");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimeusagelimit-get:v001", "1.3.8");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimeusageplan-set:v001", "1.3.9");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimeusageplan-delete:v001", "1.3.10");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimeusageplan-get:v001", "1.3.11");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimelimitmaclistinfo-get:v001", "1.3.12");
        actionUrns.put("urn:mbb_local_v1:action:terminaltimelimitplanmaclistinfo-get:v001", "1.3.13");
        actionUrns.put("urn:mbb_local_v1:action:allterminalconnecttimeinfo-get:v001", "1.3.14");
        actionUrns.put("urn:mbb_local_v1:action:clearcursimcarddatausage-info:v001", "1.3.15");


        //黑名单
        propertyUrns.put("urn:mbb_local_v1:property:blacklist-info:v001", "1.4.0");
        propertyUrns.put("urn:mbb_local_v1:property:urlblacklist-info:v001", "1.4.1");

        actionUrns.put("urn:mbb_local_v1:action:blacklist-remove:v001", "1.4.0");
        // Keys are case-sensitive, so "InterceptLog-get" only matches with that exact
        // capitalisation.
        actionUrns.put("urn:mbb_local_v1:action:InterceptLog-get:v001", "1.4.1");//获取拦截日志
        actionUrns.put("urn:mbb_local_v1:action:urlblacklist-remove:v001", "1.4.2");// 删除网址黑名单

        // wifi
        propertyUrns.put("urn:mbb_local_v1:property:ssid-info:v001", "1.5.0");
        propertyUrns.put("urn:mbb_local_v1:property:password-info:v001", "1.5.1");
        propertyUrns.put("urn:mbb_local_v1:property:adminaccount-info:v001", "1.5.2");
        propertyUrns.put("urn:mbb_local_v1:property:adminpassword-info:v001", "1.5.3");
        propertyUrns.put("urn:mbb_local_v1:property:wifimode-info:v001", "1.5.4");
        propertyUrns.put("urn:mbb_local_v1:property:connectterminal-info:v001", "1.5.5");
        propertyUrns.put("urn:mbb_local_v1:property:connectdevice-maxnumber:v001", "1.5.6");
        propertyUrns.put("urn:mbb_local_v1:property:onlineorofflineterminal-info:v001", "1.5.7");
        propertyUrns.put("urn:mbb_local_v1:property:hidessid-onoff:v001", "1.5.8");

        propertyUrns.put("urn:mbb_local_v1:property:connectdevicesupport-maxnumber:v001", "1.5.9");

        propertyUrns.put("urn:mbb_local_v1:property:2P4Gssid-info:v001", "1.5.10");
        propertyUrns.put("urn:mbb_local_v1:property:2P4Gpassword-info:v001", "1.5.11");
        propertyUrns.put("urn:mbb_local_v1:property:5Gssid-info:v001", "1.5.12");
        propertyUrns.put("urn:mbb_local_v1:property:5Gpassword-info:v001", "1.5.13");
        propertyUrns.put("urn:mbb_local_v1:property:wifiCombine-Onoff:v001", "1.5.14");
        propertyUrns.put("urn:mbb_local_v1:property:2P4Gwifi-Onoff:v001", "1.5.15");
        propertyUrns.put("urn:mbb_local_v1:property:5Gwifi-Onoff:v001", "1.5.16");
        propertyUrns.put("urn:mbb_local_v1:property:2P4GwifiSignal-info:v001", "1.5.17");
        propertyUrns.put("urn:mbb_local_v1:property:5GwifiSignal-info:v001", "1.5.18");
        propertyUrns.put("urn:mbb_local_v1:property:wifiMesh-info:v001", "1.5.19");
        propertyUrns.put("urn:mbb_local_v1:property:wifiMeshCanConnect-info:v001", "1.5.20");
        propertyUrns.put("urn:mbb_local_v1:property:Wifi5BackupOnoff-info:v001", "1.5.21");
        propertyUrns.put("urn:mbb_local_v1:property:WifiSignal-info:v001", "1.5.22");
        propertyUrns.put("urn:mbb_local_v1:property:Hide2P4SSIDOnOff-info:v001", "1.5.23");
        propertyUrns.put("urn:mbb_local_v1:property:Hide5GSSIDOnOff-info:v001", "1.5.24");
        propertyUrns.put("urn:mbb_local_v1:property:CurrentCountry2P4GChannelNum-info:v001", "1.5.25");
        propertyUrns.put("urn:mbb_local_v1:property:CurrentCountry5GChannelNum-info:v001", "1.5.26");
        propertyUrns.put("urn:mbb_local_v1:property:2P4GWifibandwidthNum-info:v001", "1.5.27");
        propertyUrns.put("urn:mbb_local_v1:property:5GWifibandwidthNum-info:v001", "1.5.28");
        propertyUrns.put("urn:mbb_local_v1:property:HwNatOnoff-info:v001", "1.5.29");
        propertyUrns.put("urn:mbb_local_v1:property:MeshNode-info:v001", "1.5.30");

        // These two continue the 1.5 sequence after "1.5.30", so a new wifi property would take
        // "1.5.33" to keep values distinct.
        propertyUrns.put("urn:mbb_local_v1:property:wifi-Onoff:v001", "1.5.31");
        propertyUrns.put("urn:mbb_local_v1:property:ConnectAllTerminal-info:v001", "1.5.32");



        // 访客wifi
        propertyUrns.put("urn:mbb_local_v1:property:visitorssid-info:v001", "1.6.0");
        propertyUrns.put("urn:mbb_local_v1:property:visitorpassword-info:v001", "1.6.1");
        propertyUrns.put("urn:mbb_local_v1:property:visitor-onoff:v001", "1.6.2");
        propertyUrns.put("urn:mbb_local_v1:property:visitortime-info:v001", "1.6.3");
        propertyUrns.put("urn:mbb_local_v1:property:visitortimelimit-onoff:v001", "1.6.4");
        propertyUrns.put("urn:mbb_local_v1:property:visitortimelimit-info:v001", "1.6.5");
        propertyUrns.put("urn:mbb_local_v1:property:visitordatauseage-info:v001", "1.6.6");
        propertyUrns.put("urn:mbb_local_v1:property:visitordatausagelimit-onoff:v001", "1.6.7");
        propertyUrns.put("urn:mbb_local_v1:property:visitordatausagelimit-info:v001", "1.6.8");

        propertyUrns.put("urn:mbb_local_v1:property:2P4GVisitorSSID-info:v001", "1.6.9");
        propertyUrns.put("urn:mbb_local_v1:property:2P4GVisitorPassword-info:v001", "1.6.10");
        propertyUrns.put("urn:mbb_local_v1:property:5GVisitorSSID-info:v001", "1.6.11");
        propertyUrns.put("urn:mbb_local_v1:property:5GVisitorPassword-info:v001", "1.6.12");

        //管理
        propertyUrns.put("urn:mbb_local_v1:property:deviceversion-info:v001", "1.7.0");
        propertyUrns.put("urn:mbb_local_v1:property:devicesn-info:v001", "1.7.1");
        // "1.7.2" here is also a key in CommandMap: getCommands maps it to CMD_GET_DEVICE_INFO,
        // and setCommands maps it to the USB tethering command that setProperty may swap for open
        // or close.
        propertyUrns.put("urn:mbb_local_v1:property:usbConnect-info:v001", "1.7.2");
        propertyUrns.put("urn:mbb_local_v1:property:wifichannel-info:v001", "1.7.3");
        propertyUrns.put("urn:mbb_local_v1:property:powersavingmode-onoff:v001", "1.7.4");
        propertyUrns.put("urn:mbb_local_v1:property:poweronoffplan-onoff:v001", "1.7.5");
        propertyUrns.put("urn:mbb_local_v1:property:mac-info:v001", "1.7.6");
        propertyUrns.put("urn:mbb_local_v1:property:CloudDevicesPid-info:v001", "1.7.7");
        propertyUrns.put("urn:mbb_local_v1:property:DeviceBasicInfo-info:v001", "1.7.8");
        propertyUrns.put("urn:mbb_local_v1:property:wifibandwidth-info:v001", "1.7.9");
        propertyUrns.put("urn:mbb_local_v1:property:2P4Gwifibandwidth-info:v001", "1.7.10");
        propertyUrns.put("urn:mbb_local_v1:property:5Gwifibandwidth-info:v001", "1.7.11");
        propertyUrns.put("urn:mbb_local_v1:property:2P4Gwifichannel-info:v001", "1.7.12");
        propertyUrns.put("urn:mbb_local_v1:property:5Gwifichannel-info:v001", "1.7.13");

        propertyUrns.put("urn:mbb_local_v1:property:sendWifiMesh-info:v001", "1.7.14");





        // Action versions in the 1.7 group name different operations from the 1.7 properties. For
        // example, "1.7.0" is resetfactory-control here but deviceversion-info in propertyUrns.
        actionUrns.put("urn:mbb_local_v1:action:resetfactory-control:v001", "1.7.0");
        actionUrns.put("urn:mbb_local_v1:action:rebootdevice-control:v001", "1.7.1");
        actionUrns.put("urn:mbb_local_v1:action:poweroff-control:v001", "1.7.2");
        actionUrns.put("urn:mbb_local_v1:action:poweronoffplan-set:v001", "1.7.3");
        actionUrns.put("urn:mbb_local_v1:action:poweronoffplan-get:v001", "1.7.4");

        actionUrns.put("urn:mbb_local_v1:action:devicebasicinfo-get:v001", "1.7.5");
        actionUrns.put("urn:mbb_local_v1:action:onekeyoptimization-set:v001", "1.7.6");
        actionUrns.put("urn:mbb_local_v1:action:devicessupportfunlist-get:v001", "1.7.7");

        // 升级
        actionUrns.put("urn:mbb_local_v1:action:newversion-get:v001", "1.8.0");
        actionUrns.put("urn:mbb_local_v1:action:versionupgrade-control:v001", "1.8.1");
        actionUrns.put("urn:mbb_local_v1:action:curversion-get:v001", "1.8.2");
        actionUrns.put("urn:mbb_local_v1:action:upgradepackage-download:v001", "1.8.3");
        actionUrns.put("urn:mbb_local_v1:action:downloadprogress-get:v001", "1.8.4");
        actionUrns.put("urn:mbb_local_v1:action:newversion-check:v001", "1.8.5");

        // 短信
        propertyUrns.put("urn:mbb_local_v1:property:smstotalcount-info:v001", "1.9.0");
        propertyUrns.put("urn:mbb_local_v1:property:smsdata-info:v001", "1.9.1");
        actionUrns.put("urn:mbb_local_v1:action:smssendmsg-send:v001", "1.9.0");
        actionUrns.put("urn:mbb_local_v1:action:smsviewmsg-set:v001", "1.9.1");
        actionUrns.put("urn:mbb_local_v1:action:smsdeletemsg-set:v001", "1.9.2");
    }
}
