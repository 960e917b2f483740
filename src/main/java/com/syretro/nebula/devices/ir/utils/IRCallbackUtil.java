package com.syretro.nebula.devices.ir.utils;

import java.util.ArrayList;

public abstract class IRCallbackUtil {

    public static final ArrayList irSwitchTemplateBeans = new ArrayList<>();
}
