/*
 * Holds integer arrays of attribute identifiers, one array per styleable group of the liquid
 * widgets, as static fields of an abstract class so they are read without creating an instance.
 */
package com.transsion.widgetsliquid;

/** @noinspection ALL*/
public abstract class R$styleable {

    public static final int[] OSLiquidButton = {2130969672, 2130969673, 2130969674, 2130969675};
    public static final int[] OSLiquidContainer = {2130969669, 2130969670, 2130969671, 2130969683, 2130969684,
            2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690};
    public static final int[] OSLiquidFootOperationBar = {2130969677, 2130969678, 2130969679, 2130969680, 2130969681,
            2130969682};
    public static final int[] OSLiquidToolBar = {2130969691, 2130969692, 2130969693};
    public static final int[] OSMaskFrameLayout = {2130969697, 2130969698, 2130969699, 2130969700};
}
