package com.syretro.nebula;

/**
 * The app's data-binding variable ids (the ids its generated bindings test in setVariable).
 */
public class BR {
    public static final int _all = 0;
    public static final int sleepDayUIBean = 54;
}
