/*
 * Empty abstract base that LargeConfigEntity extends; it declares no state or behaviour.
 */
package com.transsion.baseanidialog.entity;

public abstract class BaseConfigEntity {

}
