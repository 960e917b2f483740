/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.transsion.widgetslib.view.swipmenu;

public interface IFlashCallPlay {
}
