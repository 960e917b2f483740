/*
 * Checks that two stores from TranStorePrefs.creator, made with the same application and
 * namespace, share their data. A string saved through the first is loaded through the second.
 */
package hyperion.interstore.impl

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TranStorePrefsTest {

    @After
    fun tearDown() {
        // Stops Koin's global context so the next test's Application can start it again.
        GlobalContext.stopKoin()
    }

    /** A second store of the same namespace opens and reads what the first saved. */
    @Test
    fun secondStoreOfTheSameNamespaceReadsTheFirstOnesValues() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        TranStorePrefs.creator(app, "Shared.hap").saveString("alias", "value")
        assertEquals("value", TranStorePrefs.creator(app, "Shared.hap").loadString("alias"))
    }
}
