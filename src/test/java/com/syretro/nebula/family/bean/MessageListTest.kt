/*
 * Puts a MessageList into a Bundle, writes the bundle to a Parcel and builds a new Bundle from
 * those bytes. The copy must keep the page size and the one message's id and title.
 */
package com.syretro.nebula.family.bean

import android.os.Bundle
import android.os.Parcel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** A page of messages put in a bundle (as a screen hands it to the next) comes back with its messages. */
@RunWith(RobolectricTestRunner::class)
class MessageListTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun messagesComeBackFromABundle() {
        val page = MessageList(1, true, 1, 20)
        page.content = listOf(MessageBean().apply { messageId = 7L; title = "Family invitation" })
        val parcel = Parcel.obtain()
        // The bundle writes the MessageList through its Parcelable implementation.
        Bundle().apply { putParcelable("messages", page) }.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the first written byte.
        parcel.setDataPosition(0)
        val bundle = Bundle.CREATOR.createFromParcel(parcel)
        // Without a class loader that can find MessageList, getParcelable could not rebuild it
        // from the bundle's data.
        bundle.classLoader = MessageList::class.java.classLoader
        parcel.recycle()

        val back = bundle.getParcelable<MessageList>("messages")!!
        assertEquals(20, back.pageSize)
        assertEquals(7L, back.content!!.single().messageId)
        assertEquals("Family invitation", back.content!!.single().title)
    }
}
