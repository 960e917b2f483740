package com.syretro.nebula.link;

/**
 * Has no methods. It is only passed as a parameter of initLinkHelper.
 */
public interface ILinkHelperScanDataTransfor  {
}
