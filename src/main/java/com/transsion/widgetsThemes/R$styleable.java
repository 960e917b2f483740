/*
 * Resource tables listing the attribute ids of two styleable groups: nine for FooterMenuView and
 * two for osFloatButton.
 */
package com.transsion.widgetsThemes;

public abstract class R$styleable {
	public static final int[] FooterMenuView = {2130968771, 2130968772, 2130968773, 2130969463, 2130969467, 2130969804, 2130969805, 2130969806, 2130970225};
	public static final int[] osFloatButton = {2130969068, 2130969069};
}
