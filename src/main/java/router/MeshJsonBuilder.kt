/*
 * Builds the JSON strings for property reads, each a Properties array whose entries hold a Pid, a
 * Direction of "Read" and a ParamOut. The router builder puts one entry with the status, the node
 * count and each node's MAC and role; the other builder puts one entry per map key.
 */
package router

import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.packet.resp.MeshNode

object MeshJsonBuilder {

    fun buildRouterStatusJson(pid: String, status: Int, nodes: List<MeshNode>): String {
        val num = nodes.size
        val list = JSONArray()
        for (node in nodes) {
            val item = JSONObject()
            var mac = node.mac
            // A MAC without colons gets a colon after every two characters, and substring removes
            // the trailing one, so AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF; empty MACs and those
            // with colons pass unchanged.
            if (!android.text.TextUtils.isEmpty(mac) && !mac.contains(":")) {
                mac = mac.replace("(.{2})".toRegex(), "$1:")
                mac = mac.substring(0, 17)
            }
            item.put("router_mac", mac)
            item.put("router_role", node.role.toString())
            list.add(item)
        }
        val paramOut = JSONObject()
        paramOut.put("status", status)
        // num is the node count, so it always equals the length of list.
        paramOut.put("num", num)
        paramOut.put("list", list)

        val prop = JSONObject()
        prop.put("Pid", pid)
        prop.put("Direction", "Read")
        prop.put("ParamOut", paramOut)

        val props = JSONArray()
        props.add(prop)

        val root = JSONObject()
        root.put("Properties", props)
        return root.toString()
    }

    fun buildReadPropsJson(result: HashMap<String, Any>): String {
        val properties = JSONArray()
        // Entries follow HashMap iteration order, which need not match insertion order.
        for (pidKey in result.keys) {
            val prop = JSONObject()
            prop.put("Pid", pidKey)
            prop.put("Direction", "Read")
            prop.put("ParamOut", result[pidKey])
            properties.add(prop)
        }
        val root = JSONObject()
        root.put("Properties", properties)
        return root.toString()
    }
}
