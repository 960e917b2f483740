/*
 * Filled from a server answer. tripartite is null when the answer has none, and thirdType defaults
 * to 0 for an entry that lacks it.
 */
package com.transsion.xuanniao.account.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The third-party accounts bound to the account. */
public class TripartiteListRes implements Serializable {
    public ArrayList<Tripartite> tripartite;

    public static class Tripartite implements Serializable {
        public int thirdType;
        public String displayName;
    }
}
