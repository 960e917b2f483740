/*
 * Resource id holder for this package that declares no ids.
 */
package com.transsion.widgetslib;

public abstract class R$id {
}
