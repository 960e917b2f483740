package androidx.databinding;

/**
 * The app's merged binder mapper, which DataBindingUtil loads under this name. It hands on to the
 * app's mapper, whose collectDependencies adds each module's mapper; the modules' mappers are also
 * named here, so that each one found in the build is used. A mapper is loaded by its package name
 * the first time a layout is not found in the mappers already loaded.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.syretro.nebula");
    addMapper("com.syretro.nebula.family");
    addMapper("com.syretro.mine");
    addMapper("com.syretro.nebula.devicemanager.data");
    addMapper("com.syretro.nebula.devicemanager.ui");
    addMapper("com.syretro.nebula.devices.modulewatch");
    addMapper("com.syretro.nebula.devices.moduletv");
    addMapper("com.syretro.nebula.devices.tws");
    addMapper("com.syretro.nebula.main.devicesmanager");
    addMapper("com.transsion.iot.commons");
    addMapper("com.transsion.iot.widget.adapter");
    addMapper("com.transsion.iot.widget.battery");
    addMapper("com.transsion.tslrouter");
    addMapper("com.sybenex.widgetlib");
  }
}
