/*
 * Runs TimerTaskHelper on the main looper with the settings the recording screen uses, and
 * collects each value passed to the callback. Pause stops the ticks but keeps the count, start
 * continues it, and stop makes the next start begin again from 0.
 */
package com.fenrorex.t3recode

import com.fenrorex.t3recode.helper.TimerTaskHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recording timer as the recording screen drives it: no delay, one tick a second. */
@RunWith(RobolectricTestRunner::class)
class TimerTaskHelperTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun pauseKeepsTheCountAndStopResetsIt() {
        val ticks = mutableListOf<Long>()
        // Built with 0 and 1, described in the test's doc comment as no delay and one tick a
        // second.
        val timer = TimerTaskHelper(0, 1)
        timer.setCallBack(object : TimerTaskHelper.TimerTaskCallBack {
            override fun onTimer(timer: Long?) { ticks += timer!! }
        })

        timer.start()
        TestHost.idle(2500)
        // Ticks at 0, 1000 and 2000 ms fall inside 2500 ms; the first arrives at once.
        assertEquals(listOf(0L, 1L, 2L), ticks)

        timer.pause()
        TestHost.idle(3000)
        assertEquals(3, ticks.size)

        timer.start()
        TestHost.idle(1000)
        // The tick after resuming carries 3, continuing from 2 and not from 0.
        assertEquals(3L, ticks.last())

        timer.stop()
        TestHost.idle(3000)
        assertEquals(3L, ticks.last())
        timer.start()
        TestHost.idle(0)
        // After stop, start reports 0 without any wait.
        assertEquals(0L, ticks.last())
    }
}
