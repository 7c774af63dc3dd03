/*
 * Drives the recording screen through TestHost and checks what each button leaves behind in the
 * database, the files, the timer and the dialogs. The first test follows one take through start,
 * pause, resume and stop. It then checks that a take stopped within a second is dropped, and that
 * a battery of 3 refuses to record. The second test renders the wave view into a Robolectric
 * canvas and reads the shadow's description of what was drawn. It does this after the wave is
 * reset and started again, and after the view is detached and attached.
 */
package com.fenrorex.t3recode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenrorex.t3recode.customview.RecodeView
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.utils.RecodeUtils
import org.junit.Assert.assertEquals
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

/** Record, pause, resume and stop on the recording page. */
@RunWith(RobolectricTestRunner::class)
class RecordTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun recordPauseResumeStop() {
        // A level of 50 lets the record button start; the same button is refused at level 3
        // further down.
        TestHost.setBattery(50)
        val (activity, page) = TestHost.openRecordScreen()
        val db = RecodeRelationDataDB(RuntimeEnvironment.getApplication())
        val timer = activity.findViewById<TextView>(R.id.timer)!!
        val name = activity.findViewById<TextView>(R.id.audio_name_text)!!
        val record = activity.findViewById<android.view.View>(R.id.audio_button)!!
        val stop = activity.findViewById<android.view.View>(R.id.audio_stop_button)!!

        record.performClick()
        // single() holds because reset() leaves an empty table and the row is written when
        // recording starts, not when it stops.
        val row = db.queryAll().single()
        // Every expected name and path is derived from the row's own saveTime, so the test does
        // not depend on when it runs.
        val time = RecodeUtils.getRecodeBaseName(row.saveTime)
        assertEquals(time, row.recodeName)
        assertEquals(RecodeUtils.getRecodePath(row.saveTime), row.recodePath)
        assertEquals(RecodeUtils.getStrPath(row.saveTime), row.strPath) // recognition on (first run)
        assertNull(row.dstPath) // translation off
        assertEquals("$time.mp3", name.text.toString())
        // idle() advances the main looper's clock, and the timer ticks once a second, so 2000 ms
        // shows 00:00:02.
        TestHost.idle(2000)
        assertEquals("00:00:02", timer.text.toString())
        assertTrue(File(row.recodePath).isFile)

        // The same button pauses; isRecoding() stays true while paused, and resuming continues
        // from 2 to 3.
        record.performClick() // pause: the timer holds
        TestHost.idle(2000)
        assertEquals("00:00:02", timer.text.toString())
        assertTrue(page.isRecoding())
        record.performClick() // resume: the timer goes on
        TestHost.idle(1000)
        assertEquals("00:00:03", timer.text.toString())

        // Stop opens the save dialog prefilled with the take's file name and clears the timer and
        // the name label.
        stop.performClick()
        val save = ShadowDialog.getLatestDialog()
        assertTrue(save.isShowing)
        assertEquals("$time.mp3", save.findViewById<EditText>(R.id.et_center_content).text.toString())
        assertEquals("00:00:00", timer.text.toString())
        assertEquals("", name.text.toString())
        save.dismiss()

        // Stopped within the first second: its row is gone and no dialog opens.
        TestHost.idle(2000)
        // Without this wait, the second take could get the same second-based name as the first.
        TestHost.nextWallClockSecond()
        record.performClick()
        // The second take's row exists as soon as recording starts, so the table briefly holds two
        // rows.
        assertEquals(2, db.queryAll().size)
        TestHost.idle(500)
        stop.performClick()
        // After only 500 ms, stop deletes the new row and leaves the first; the latest dialog is
        // still the dismissed one, so no new dialog opened.
        assertEquals(listOf(row.id), db.queryAll().map { it.id })
        assertTrue(ShadowDialog.getLatestDialog() === save)

        // Battery at 3: a toast, no recording.
        TestHost.setBattery(3)
        TestHost.idle(2000)
        // At level 3 the click only shows the toast: no row is added, and the timer stays at zero
        // a second later.
        record.performClick()
        assertEquals(activity.getString(R.string.recode_module_battery_not_engh), ShadowToast.getTextOfLatestToast())
        assertEquals(1, db.queryAll().size)
        TestHost.idle(1000)
        assertEquals("00:00:00", timer.text.toString())
        assertTrue(!page.isRecoding())
    }

    /** The recording page's wave: what it draws once it is told to start again, and after a detach and attach. */
    @Test
    fun waveStartsAgainAfterAResetAndOutlivesADetach() {
        val (activity, _) = TestHost.openRecordScreen()
        val wave = activity.findViewById<RecodeView>(R.id.recode_image_animat)
        // Draws the wave into a fresh bitmap-backed canvas and returns the shadow canvas's text
        // listing of the draw calls.
        fun drawn() = Canvas(Bitmap.createBitmap(wave.width, wave.height, Bitmap.Config.ARGB_8888))
            .also { wave.draw(it) }.let { shadowOf(it).description }
        wave.start()
        TestHost.idle(500)
        // reset() between two start() calls is the case under test: the recording icon must be
        // drawn again afterwards.
        wave.reset()
        wave.start()
        TestHost.idle(500)
        assertTrue(drawn(), drawn().contains("recode_module_recoding_icon"))

        // Removing and re-adding the view at its old index detaches and attaches it; the final
        // drawn() must not throw.
        val parent = wave.parent as ViewGroup
        val at = parent.indexOfChild(wave)
        parent.removeView(wave)
        parent.addView(wave, at)
        drawn()
    }
}
