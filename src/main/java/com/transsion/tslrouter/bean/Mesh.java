/*
 * Mesh status, with a node count and a list of nodes.
 */
package com.transsion.tslrouter.bean;

import java.util.List;

public class Mesh {
    public String status;
    public int num;
    public List<MeshNodeBean> list;

}
