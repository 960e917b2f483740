/*
 * Holds three static tables from dotted keys such as "1.7.2" to local command names, for reads,
 * writes and other actions, filled once when the class loads. The same key can name different
 * commands in each table, so callers pick the table by operation: LocalConnectClient uses
 * getCommands for reads and setCommands for writes. Several keys share one command, so a command
 * name cannot be traced back to a single key.
 */
package mifi.mapping;

import java.util.HashMap;

/**
 * 操作指令
 */
public abstract class CommandMap {
    //版本号到读取指令的映射
    public static final HashMap<String, String> getCommands=new HashMap<>();
    //版本号到设置指令的映射
    public static final HashMap<String, String> setCommands=new HashMap<>();
    //版本号到其它动作指令的映射
    public static final HashMap<String, String> miscCommands=new HashMap<>();
    static {
        // Most read keys map to CMD_GET_DEVICE_INFO. getPropertyWithArgs passes only the command
        // and first argument, so it sends an identical dispatch for, say, "1.1.0" and "1.7.0".
        getCommands.put("1.99.98", "CMD_GET_DEVICE_INFO");
        getCommands.put("1.99.99", "CMD_GET_DEVICE_INFO");
        getCommands.put("1.1.0", "CMD_GET_DEVICE_INFO");//电池电量
        getCommands.put("1.1.1", "CMD_GET_DEVICE_INFO");//电池状态
        getCommands.put("1.2.0", "CMD_GET_DEVICE_INFO");//SIM卡是否插入
        getCommands.put("1.2.1", "CMD_GET_DEVICE_INFO");//SIM卡IMEI
        getCommands.put("1.2.2", "CMD_BLE_APN_QUERY");//sim1_apn
        getCommands.put("1.2.3", "CMD_BLE_APN_QUERY");//sim2_apn
        getCommands.put("1.3.0", "CMD_GET_DEVICE_INFO");//当前SIM卡剩余流量信息
        getCommands.put("1.3.1", "CMD_GET_DEVICE_INFO");//当前SIM卡总流量信息
        getCommands.put("1.5.0", "CMD_GET_DEVICE_INFO");//本地WIFI -- SSID
        getCommands.put("1.5.1", "CMD_GET_DEVICE_INFO");//本地WIFI -- password
        getCommands.put("1.5.5", "CMD_GET_CONNECTED_DETAILS");//连接到路由热点的终端信息

        getCommands.put("1.7.0", "CMD_GET_DEVICE_INFO");//设备版本信息
        getCommands.put("1.7.1", "CMD_GET_DEVICE_INFO");//设备序列号
        getCommands.put("1.7.2", "CMD_GET_DEVICE_INFO");//USB连接信息
        getCommands.put("1.0.0", "CMD_GET_DEVICE_INFO");//信号强度
        getCommands.put("1.3.2", "CMD_GET_TOTAL_SPEED");//设备总带宽上传、下载速度
        getCommands.put("1.7.4", "CMD_QUERY_POWER_SAVING_MODE");//查询省电开关
        getCommands.put("1.4.0", "CMD_GET_BLOCKED_DETAILS");//查询黑名单列表

        // "1.4.0" appears in all three tables with different commands: CMD_GET_BLOCKED_DETAILS,
        // CMD_ADD_BLOCKED and CMD_UN_BLOCKED.
        setCommands.put("1.4.0", "CMD_ADD_BLOCKED");//添加黑名单
        setCommands.put("1.2.2", "CMD_SET_APN");
        setCommands.put("1.2.3", "CMD_SET_APN");
        setCommands.put("1.5.0", "CMD_SET_WIFIANDPASSWORD");
        setCommands.put("1.5.1", "CMD_SET_WIFIANDPASSWORD");
        // setProperty uses this value only when the argument list is null or empty. With an
        // argument, it picks open or close from the first argument instead.
        setCommands.put("1.7.2", "CMD_OPEN_USB_TETHERING");
        setCommands.put("1.7.4", "CMD_SET_POWER_SAVING_MODE");//设置省电开关
        setCommands.put("1.99.98", "CMD_T6_SET_REAL_MODE");//切换真实版本


        // The public HashMaps stay modifiable despite final. A put at runtime changes lookups for
        // every caller and is not synchronized.
        miscCommands.put("1.3.0", "CMD_GET_DATAUSAGE");//获取当前SIM卡单日流量使用
        miscCommands.put("1.3.1", "CMD_GET_SAVED_DEVICE_INFO");
        miscCommands.put("1.3.2", "CMD_GET_SAVED_DEVICE_INFO");
        miscCommands.put("1.4.0", "CMD_UN_BLOCKED");
        miscCommands.put("1.4.1", "CMD_GET_AP_REJECT_INFO");//外界拦截请求信息记录
        miscCommands.put("1.7.0", "CMD_BLE_RESTORE_FACTORY_SETTING");
        miscCommands.put("1.7.1","CMD_NOTIFY_FROM_APP");
        miscCommands.put("1.7.2", "CMD_NOTIFY_FROM_APP");
        miscCommands.put("1.8.0", "CMD_CHECK_UPDATE");
        miscCommands.put("1.8.3", "CMD_DOWN_FIRMWARE_UPDATE");
        miscCommands.put("1.8.1", "CMD_INSTALL_UPDATE");
        // "1.4.1" and "1.7.7" both give CMD_GET_AP_REJECT_INFO.
        miscCommands.put("1.7.7", "CMD_GET_AP_REJECT_INFO");
        miscCommands.put("1.8.2", "CMD_GET_DEVICE_INFO");//版本号
        miscCommands.put("1.8.4", "CMD_DOWN_PROGRESS");
        miscCommands.put("1.7.6","CMD_SET_HOTSPOT_CHANNEL");

    }
}
