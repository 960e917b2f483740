package com.syretro.nebula.start;

import org.koin.core.instance.InstanceFactory;
import org.koin.core.module.Module;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Before each test's Application is made, drops the singles held by the app's Koin modules (a Robolectric plugin, named
 * in META-INF/services). Koin keeps each single in its module's factory, and the app's modules are static, so every
 * test's Koin loads the same factories. A test's stopKoin drops their values, but a single that the test's background
 * work was still making then is stored after the stop, and the next test's Koin would hand out that instance: the last
 * test's device manager, whose catalogue never loads in this test. Each factory is dropped once a making that holds it
 * has ended.
 */
public final class KoinSingles implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        List<Module> modules = new ArrayList<>(com.syretro.nebula.devicemanager.data.di.KoinModuleKt.getAllModule());
        modules.addAll(com.syretro.nebula.devicemanager.ui.di.KoinModuleKt.getAllModule());
        modules.add(com.syretro.nebula.family.di.KoinModuleKt.getMvvmModule());
        modules.add(com.syretro.nebula.devices.tws.di.KoinModulesKt.getMvvmModule());
        for (Module module : modules) {
            for (InstanceFactory<?> factory : module.getMappings().values()) {
                synchronized (factory) {
                    factory.dropAll();
                }
            }
        }
    }
}
