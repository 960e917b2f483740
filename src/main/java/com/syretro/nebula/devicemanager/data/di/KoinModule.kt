package com.syretro.nebula.devicemanager.data.di

import androidx.annotation.Keep
import androidx.room.Room
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.data.DeviceManager
import com.syretro.nebula.devicemanager.data.DeviceRequest
import com.syretro.nebula.devicemanager.data.db.database.DeviceManagerDataBase
import com.syretro.nebula.devicemanager.data.repository.DeviceDatabaseRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The paired-device database (DB-dm, version 3, with its two migrations) and the repository over
 * it, loaded by DeviceManagerDataApp.
 */
@Keep
private val databaseModule = module {
    single {
        Room.databaseBuilder(androidApplication(), DeviceManagerDataBase::class.java, "device_manager.db")
            .addMigrations(DeviceManagerDataBase.MIGRATION_1_2, DeviceManagerDataBase.MIGRATION_2_3)
            .build()
    }
    single { DeviceDatabaseRepository(androidApplication(), get()) }
    // The manager and its request facade, which DeviceManagerSpi injects; the manager is also the
    // IDeviceManger the watch's page injects.
    single { DeviceManager(androidApplication(), get()) } bind IDeviceManger::class
    single { DeviceRequest(get()) }
}

val allModule = listOf(databaseModule)
