package com.syretro.nebula.librarybase.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** A JSON text read as an object comes back as the class asked for. */
@RunWith(RobolectricTestRunner::class)
class JsonUtilTest {

    data class Room(val name: String, val lamps: Int)

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun jsonComesBackAsTheAskedClass() {
        val room: Room? = JsonUtil.json2Object<Room>("{\"name\":\"Kitchen\",\"lamps\":2}")
        assertEquals(Room("Kitchen", 2), room)
    }
}
