package com.syretro.nebula.librarybase.utils

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A stored list of numbers comes back as those numbers, and one of them is removed from it. */
@RunWith(RobolectricTestRunner::class)
class DataStoreUtilTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun storedNumbersComeBackAndOneIsRemoved() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        DataStoreUtil.setList(app, "test_ids", listOf(3L, 1234567890123456789L))
        DataStoreUtil.removeListElement(app, "test_ids", 3L)
        val ids: ArrayList<Long>? = DataStoreUtil.getList(app, "test_ids")
        assertEquals(listOf(1234567890123456789L), ids)
    }
}
