package com.syretro.nebula.devices.matter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import chip.devicecontroller.ChipClusters;
import com.syretro.nebula.devices.matter.viewModel.DeviceIntent;
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel;
import com.syretro.nebula.devices.matter.viewModel.LightIntent;
import com.syretro.nebula.devices.matter.viewModel.LightViewModel;
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity;

import cloudgw.CloudGatewayServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.Channel;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8.2 from the device page: its DeviceViewModel connects the stored bulb (commissioning it by
 * address on the LAN), then the bulb page's LightViewModel reads it and sends brightness and colour.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterBulbTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    static <T> void send(Channel<T> channel, T intent) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> channel.send(intent, cont));
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void brightnessAndColourReachTheBulb() throws Exception {
        MatterEntity bulb = new MatterEntity(0x42L, "Bulb", 0xFFF1, 0x8000, 3840, 20202021L, "127.0.0.1", 5540);
        DeviceViewModel page = new DeviceViewModel();
        send(page.getMChannel(), new DeviceIntent.InitData(bulb));
        await(() -> page.getMState().getConnectState() == 1);
        assertEquals(1, page.getMState().getConnectState());

        LightViewModel light = new LightViewModel();
        send(light.getMChannel(), new LightIntent.InitData(bulb));
        await(() -> light.getMState().getBrightnessRate() != null);
        send(light.getMChannel(), new LightIntent.MoveToBrightness(0.5f));
        send(light.getMChannel(), new LightIntent.MoveToColor(0.25f, 2f));
        await(() -> light.getMState().getColorYRate() == 1f);

        AtomicInteger level = new AtomicInteger();
        new ChipClusters.LevelControlCluster(0x42L, 1).readCurrentLevelAttribute(new ChipClusters.IntegerAttributeCallback() {
            public void onSuccess(int value) {
                level.set(value);
            }

            public void onError(Exception error) {
            }
        });
        assertEquals(127, level.get());
        assertEquals(0.5f, light.getMState().getBrightnessRate(), 0f);
        assertEquals(0.25f, light.getMState().getColorXRate(), 0f);
    }
}
