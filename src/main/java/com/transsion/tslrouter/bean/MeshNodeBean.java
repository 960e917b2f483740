/*
 * One mesh router node as read from JSON: its role, its MAC and the devices attached to it.
 */
package com.transsion.tslrouter.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MeshNodeBean {
    public static final String MESH_NODE_MAIN = "01";
    public static final String MESH_NODE_SUB = "02";
    /** 01:main 02:sub */
    @JSONField(name="router_role")
    public String routerRole;
    /** 路由器mac */
    @JSONField(name="router_mac")
    public String routerMac;

    /** 设备列表*/
    public List<DevicesBean> devices;

    /**
     * Parses the role as a number, so "01" and "1" both mean main and "02" does not. An empty or
     * null role gives false, and a non-numeric role prints its stack trace and gives false.
     */
    public boolean isMainRouter() {
        if (!TextUtils.isEmpty(routerRole)) {
            try {
                int role = Integer.parseInt(routerRole);
                return role == 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static class DevicesBean {
        /** 是否是mesh节点 */
        @JSONField(name="mesh_node")
        public String meshNode;
        /** 设备mac */
        public String mac;
    }
    
}
