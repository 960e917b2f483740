/*
 * Builds a "we-life" database by hand in the version-4 layout, then lets DbUtils open it and reads
 * the stored device back through deviceInfoDao. The steps must run in order: close the database
 * DbUtils holds, delete its file, create the old tables, insert one row, set the version, close
 * it, and only then call initDb. The test passes only if the app's migrations carry the row into
 * DeviceEntity with its MAC, name, control page and time unchanged. Koin is stopped after the test
 * so the next test's Application can start it again.
 */
package com.syretro.nebula.librarybase.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database we-life of an older version (4) opens in the current schema through the app's migrations, its devices kept. */
@RunWith(RobolectricTestRunner.class)
public class SybeNexDatabaseTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aVersion4DatabaseMigratesKeepingItsDevices() {
        Application app = RuntimeEnvironment.getApplication();
        // The database DbUtils holds is closed before its file is deleted, so the file created
        // next is the one initDb opens.
        DbUtils.INSTANCE.getDb().close();
        app.deleteDatabase("we-life");
        // The file is opened with plain SQLiteDatabase, not DbUtils, so the app's schema and
        // migrations play no part in building it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("we-life"), null);
        old.execSQL("CREATE TABLE `DeviceInfoEntity` (`deviceIcon` TEXT NOT NULL, `deviceName` TEXT NOT NULL, "
                + "`userDefineName` TEXT NOT NULL, `macAddress` TEXT NOT NULL, `deviceType` INTEGER NOT NULL, "
                + "`deviceSubType` INTEGER NOT NULL, `deviceIotType` INTEGER NOT NULL, `deviceConnectType` INTEGER NOT NULL, "
                + "`deviceConnectProcedure` INTEGER NOT NULL, `deviceScene` INTEGER NOT NULL, `locationRoom` INTEGER NOT NULL, "
                + "`deviceStatus` INTEGER NOT NULL, `deviceChannel` INTEGER NOT NULL, `bluetoothUUIDFilter` TEXT NOT NULL, "
                + "`bluetoothBRFilter` TEXT NOT NULL, `connectGuidePage` TEXT NOT NULL, `addTime` INTEGER NOT NULL, "
                + "`dest` TEXT NOT NULL, PRIMARY KEY(`macAddress`))");
        old.execSQL("CREATE TABLE `DeviceListInfo` (`deviceName` TEXT NOT NULL, `deviceType` INTEGER NOT NULL, "
                + "`deviceSubType` INTEGER NOT NULL, `deviceIotType` INTEGER NOT NULL, `deviceConnectType` INTEGER NOT NULL, "
                + "`deviceConnectProcedure` INTEGER NOT NULL, `deviceIcon` TEXT NOT NULL, `deviceStatus` INTEGER NOT NULL, "
                + "`deviceChannel` INTEGER NOT NULL, `bluetoothUUIDFilter` TEXT NOT NULL, `bluetoothBRFilter` TEXT NOT NULL, "
                + "`connectGuidePage` TEXT NOT NULL, PRIMARY KEY(`deviceName`))");
        old.execSQL("CREATE TABLE 'lastconnectdevice' ('type' INTEGER NOT NULL, 'mac' TEXT NOT NULL, "
                + "'timestamp' INTEGER NOT NULL, PRIMARY KEY('type'))");
        old.execSQL("CREATE TABLE `WatchConfigEntity` (`macAddress` TEXT NOT NULL, `openRate` INTEGER NOT NULL, "
                + "`raiseHand` INTEGER NOT NULL, `callIn` INTEGER NOT NULL, `reject` INTEGER NOT NULL, "
                + "`alarmList` TEXT NOT NULL, `appList` TEXT NOT NULL, PRIMARY KEY(`macAddress`))");
        // The 18 placeholders follow the 18 columns in declared order: deviceName "Buds",
        // macAddress "AA:BB", addTime 1000 and dest "/ModuleTws/ControlActivity" are the values
        // the asserts read back.
        old.execSQL("INSERT INTO DeviceInfoEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"icon", "Buds", "", "AA:BB", 3, 1, 0, 2, 0, 0, 0, 1, 0, "", "", "", 1000L, "/ModuleTws/ControlActivity"});
        // The stored version 4 is what makes initDb treat the file as old and run the migrations
        // from 4 on.
        old.setVersion(4);
        old.close();

        // The migration runs here, when DbUtils reopens the file.
        DbUtils.INSTANCE.initDb(app);
        List<DeviceEntity> devices = DbUtils.INSTANCE.getDb().deviceInfoDao().getAll();

        assertEquals(1, devices.size());
        DeviceEntity device = devices.get(0);
        // The traced mapping is macAddress to getMac, deviceName to getDisplayName, dest to
        // getControlPagePath and addTime to getLeastConnectTime.
        assertEquals("AA:BB", device.getMac());
        assertEquals("Buds", device.getDisplayName());
        assertEquals("/ModuleTws/ControlActivity", device.getControlPagePath());
        assertEquals(1000L, device.getLeastConnectTime());
    }
}
