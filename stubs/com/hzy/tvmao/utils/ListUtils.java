// Stand-in for the Kookong IR SDK's list helper: compares and hashes lists of int arrays by the
// arrays' contents.
package com.hzy.tvmao.utils;

import java.util.Arrays;
import java.util.List;

public class ListUtils {
    public static boolean isEqual(List<int[]> a, List<int[]> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!Arrays.equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static int hashOf(List<int[]> list) {
        if (list == null) {
            return 0;
        }
        int hash = 1;
        for (int[] item : list) {
            hash = 31 * hash + Arrays.hashCode(item);
        }
        return hash;
    }
}
