// Stand-in for the Kookong IR SDK's string helper: parses a comma-separated pulse list.
package com.hzy.tvmao.utils;

public class StringUtil {
    public static int[] parseIntArray(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new int[0];
        }
        String[] parts = text.trim().split("\\s*,\\s*");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
