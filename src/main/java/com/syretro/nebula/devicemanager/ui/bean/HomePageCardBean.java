package com.syretro.nebula.devicemanager.ui.bean;

/**
 * Abstract type with no members; subclasses share only this type.
 */
public abstract class HomePageCardBean {}
