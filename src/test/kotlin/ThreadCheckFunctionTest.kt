/*
 * Tests ThreadCheckFunction, a callable whose last constructor argument picks a check. Variants 0
 * and 1 test the current thread's name, variant 2 tests whether the caller is off the main thread,
 * and variants 3 and 4 run the bound ActionHolder's action. onThread runs a check on a named
 * thread and joins that thread before returning the result.
 */
import app.threads.ThreadCheckFunction
import f.ActionHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThreadCheckFunctionTest {
    private fun check(variant: Int, receiver: Any? = null) =
        ThreadCheckFunction(0, receiver, ActionHolder::class.java, "perform", "perform()V", 0, variant)

    private fun onThread(name: String, block: () -> Any?): Any? {
        var result: Any? = null
        // join() makes the write to result visible here before it is returned.
        Thread({ result = block() }, name).apply { start() }.join()
        return result
    }

    @Test
    fun firebaseThreadsAreToldByName() {
        assertEquals(true, onThread("Firebase Background Thread #1", check(0)))
        assertEquals(false, onThread("Firebase Background Thread #1", check(1)))
        assertEquals(true, onThread("Firebase Blocking Thread #2", check(1)))
        assertEquals(false, check(0)())
    }

    @Test
    fun variantTwoTellsWhetherTheCallerIsOffTheMainThread() {
        assertEquals(false, check(2)())
        assertEquals(true, onThread("worker", check(2)))
    }

    @Test
    fun variantsThreeAndFourRunTheBoundActionOncePerCall() {
        var runs = 0
        val holder = ActionHolder { runs++ }
        check(3, holder)()
        check(4, holder)()
        check(4, holder)()
        assertEquals(3, runs)
    }
}
