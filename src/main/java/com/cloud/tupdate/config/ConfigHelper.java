/*
 * Holds a shared Companion object and a volatile instance field, null until assigned, whose writes
 * all threads see.
 */
package com.cloud.tupdate.config;

import androidx.transition.Transition$1;

import com.transsion.athena.hatnea.athena;

public abstract class ConfigHelper {

    public static final Transition$1 Companion = new Transition$1();
    public static volatile athena instance;

}
