/*
 * Exercises what the recording screen does while a recording runs. A back press asks to keep or
 * discard through a dialog, and settings and history are refused with a toast. The engine
 * callbacks for no battery, no storage and max time each stop the recording and reset the timer
 * and button. An AudioManagerMessage(6) posted on EventBusHelper stops the recording and keeps its
 * file. Each test starts through recordingScreen, which taps the record button and idles, so the
 * recording's row already exists in the database before the guard is tried.
 */
package com.fenrorex.t3recode

import android.view.View
import android.widget.TextView
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.travel3.common.audioManager.AudioManagerMessage
import com.fenrorex.travel3.common.helper.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** What a running recording guards against, and the audio event that saves it. */
@RunWith(RobolectricTestRunner::class)
class GuardsTest {

    /**
     * Lazy, so it is first built when a test queries it, after setUp has reset TestHost; it is
     * then reused for each query in that test.
     */
    private val db by lazy { RecodeRelationDataDB(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        TestHost.reset()
        // Every test here starts with the battery set to 50, before any screen opens.
        TestHost.setBattery(50)
    }

    /**
     * Records for two seconds by default. The returned pair is the activity and its recording
     * page, destructured by the callers.
     */
    private fun recordingScreen(seconds: Long = 2) = TestHost.openRecordScreen().also { (activity, _) ->
        activity.findViewById<View>(R.id.audio_button)!!.performClick()
        // Idles for the given time in milliseconds, so the default leaves the recording running
        // for 2,000 ms.
        TestHost.idle(seconds * 1000)
    }

    private fun tapInLatestDialog(id: Int) {
        // Always takes the most recently shown dialog, so it must be called right after the action
        // that shows it.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(id).performClick()
    }

    @Test
    fun backWhileRecordingAsksKeepOrDiscard() {
        val (discarded, _) = recordingScreen()
        // The row exists while the recording still runs, so its path can be captured before the
        // discard.
        val path = db.queryAll().single().recodePath
        discarded.onBackPressed()
        // In this dialog tv_cancel discards: the activity finishes, the row is removed and the
        // file no longer exists.
        tapInLatestDialog(R.id.tv_cancel)
        assertTrue(discarded.isFinishing)
        assertEquals(0, db.queryAll().size)
        assertFalse(File(path).exists())

        // The clock moves on before the second recording, as before every repeated recording in
        // these tests.
        TestHost.nextWallClockSecond()
        val (kept, _) = recordingScreen()
        kept.onBackPressed()
        // tv_delete_ok keeps the recording: the single row that remains points to an existing
        // file.
        tapInLatestDialog(R.id.tv_delete_ok)
        assertTrue(kept.isFinishing)
        assertTrue(File(db.queryAll().single().recodePath).isFile)
    }

    @Test
    fun settingsAndHistoryRefusedWhileRecording() {
        val (activity, _) = recordingScreen()
        for (id in listOf(R.id.common_header_right_image, R.id.history_file_menu_button)) {
            activity.findViewById<View>(id)!!.performClick()
            // Both the settings image and the history button show the same recording toast and
            // start no activity.
            assertEquals(activity.getString(R.string.recode_module_recoding), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun engineStopsTheRecording() {
        val (activity, page) = recordingScreen()
        val timer = activity.findViewById<TextView>(R.id.timer)!!
        val record = activity.findViewById<android.widget.ImageView>(R.id.audio_button)!!
        // An engine callback, not a user tap, ends the recording. The page stops, the timer reads
        // 00:00:00, the button shows the mic icon again and a dialog shows the no-battery hint.
        TestHost.engine().onNoBattery(3)
        TestHost.idle(100)
        assertFalse(page.isRecoding())
        assertEquals("00:00:00", timer.text.toString())
        assertEquals(R.mipmap.recode_module_icon_mico, shadowOf(record.drawable).createdFromResId)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.recode_module_no_battery_hint),
            dialog.findViewById<TextView>(R.id.common_dialog_content).text.toString())

        // The other two stop reasons are checked the same way, each on a fresh recording that has
        // run 2,000 ms.
        for (stop in listOf<() -> Unit>({ TestHost.engine().onNoStorage() }, { TestHost.engine().onMaxTime() })) {
            TestHost.nextWallClockSecond()
            record.performClick()
            TestHost.idle(2000)
            assertTrue(page.isRecoding())
            stop()
            TestHost.idle(100)
            assertFalse(page.isRecoding())
            assertEquals("00:00:00", timer.text.toString())
            assertEquals(R.mipmap.recode_module_icon_mico, shadowOf(record.drawable).createdFromResId)
            // Stopped: settings open again.
            activity.findViewById<View>(R.id.common_header_right_image)!!.performClick()
            // Once the recording has stopped, the settings image starts an activity again, unlike
            // during recording.
            assertTrue(shadowOf(activity).nextStartedActivity != null)
        }
    }

    @Test
    fun audioEventSixSavesTheRecording() {
        val (activity, page) = recordingScreen()
        // The dialogs are counted before the event, so the assert below proves that event six
        // shows no new dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        EventBusHelper.post(AudioManagerMessage(6))
        assertFalse(page.isRecoding())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        val kept = db.queryAll().single()
        assertTrue(File(kept.recodePath).isFile)

        // Under a second the recording is not kept.
        TestHost.idle(1000)
        TestHost.nextWallClockSecond()
        activity.findViewById<View>(R.id.audio_button)!!.performClick()
        // This run lasts only 500 ms. After event six the database still holds only the earlier
        // row, so the short recording leaves no row.
        TestHost.idle(500)
        EventBusHelper.post(AudioManagerMessage(6))
        assertFalse(page.isRecoding())
        assertEquals(listOf(kept.id), db.queryAll().map { it.id })
    }
}
