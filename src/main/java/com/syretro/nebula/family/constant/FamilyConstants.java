/*
 * Holds CURRENT_IP, a mutable static string shared by the whole process.
 */
package com.syretro.nebula.family.constant;

public abstract class FamilyConstants {

    public static String CURRENT_IP = "";

}
