package com.syretro.nebula.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syretro.nebula.librarybase.app.CommonApplication;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 0.2: the manifest's Application starts Koin and the router, then CommonApplication and each module. */
@RunWith(RobolectricTestRunner.class)
public class SybenexApplicationTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void startInitialisesTheModules() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SybenexApplication);
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
        assertNotNull(ARouter.getInstance());
        assertSame(app, CommonApplication.Companion.getApplication());
        assertTrue(CommonApplication.Companion.isInit());
        List<IApplicationSpi> modules = ServiceLoaderExt.INSTANCE.loadAll(IApplicationSpi.class);
        assertFalse(modules.isEmpty());
        assertTrue(modules.stream().anyMatch(m -> m instanceof CommonApplication));
    }
}
