package com.syretro.nebula.family.app;

import static org.junit.Assert.assertNotNull;

import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** Family module: the app's start loads the family's view models into Koin, where its pages inject them. */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplicationTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void startRegistersTheFamilyViewModels() {
        assertNotNull(KoinJavaComponent.get(RoomViewModel.class));
        assertNotNull(KoinJavaComponent.get(DeviceUpgradeViewModel.class));
    }
}
