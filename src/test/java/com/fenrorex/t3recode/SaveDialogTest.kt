/*
 * Follows a take from start to the save dialog and checks how the dialog checks and applies a
 * typed name. An empty name and a name that is already used each show a toast and keep the dialog
 * open. A name that is accepted closes the dialog. It moves the audio file and both text files,
 * and it updates the paths of the same row.
 */
package com.fenrorex.t3recode

import android.view.View
import android.widget.EditText
import com.fenrorex.t3recode.constant.RecodeConstant
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.utils.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The save dialog after a stop renames the recording's files and its row. */
@RunWith(RobolectricTestRunner::class)
class SaveDialogTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun typedNameRenamesFilesAndRow() {
        val app = RuntimeEnvironment.getApplication()
        // Translation on makes the new take's row carry a dstPath as well as a strPath.
        PreferencesUtils.getInstances(app).translation = true
        TestHost.setBattery(50)
        val db = RecodeRelationDataDB(app)
        // An existing row named "meeting" is what the name-exists check at the second attempt
        // finds.
        db.insert(RecodeRelationData().apply {
            recodeName = "meeting"
            recodePath = RecodeConstant.STR_RECODE_FILE_PATH + "meeting"
            saveTime = System.currentTimeMillis()
        })
        val (activity, _) = TestHost.openRecordScreen()

        activity.findViewById<View>(R.id.audio_button).performClick()
        // first() has to be the take just started: its text paths are written next, and its id is
        // compared at the end.
        val row = db.queryAll().first()
        // The speech engine writes the texts of the take at the paths it was given.
        File(row.strPath).apply { parentFile!!.mkdirs(); writeText("你好") }
        File(row.dstPath).apply { parentFile!!.mkdirs(); writeText("hello") }
        // Two seconds keeps the take past the first second, within which stop deletes the take and
        // opens no dialog.
        TestHost.idle(2000)
        activity.findViewById<View>(R.id.audio_stop_button).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        val edit = dialog.findViewById<EditText>(R.id.et_center_content)
        val ok = dialog.findViewById<View>(R.id.tv_delete_ok)
        edit.setText("")
        ok.performClick()
        assertEquals(activity.getString(R.string.recode_module_file_name_not_null), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        edit.setText("meeting")
        ok.performClick()
        assertEquals(activity.getString(R.string.recode_module_file_name_exist), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // The ".mp3" suffix is dropped: the row is named "talk", the audio path ends in "talk",
        // and both text paths end in "talk.txt".
        edit.setText("talk.mp3")
        ok.performClick()
        assertFalse(dialog.isShowing)
        val saved = db.queryWithFileName("talk").single()
        // Same id: the dialog updates the take's row instead of inserting a new one, which is why
        // the count below is 2.
        assertEquals(row.id, saved.id)
        assertEquals(RecodeConstant.STR_RECODE_FILE_PATH + "talk", saved.recodePath)
        assertEquals(RecodeConstant.STR_LANGUAGE_FILE_PATH + "talk.txt", saved.strPath)
        assertEquals(RecodeConstant.DST_LANGUAGE_FILE_PATH + "talk.txt", saved.dstPath)
        assertTrue(File(saved.recodePath).isFile)
        assertEquals("你好", File(saved.strPath).readText())
        assertEquals("hello", File(saved.dstPath).readText())
        // The old paths no longer exist, so the files were moved under their new names, not
        // copied.
        for (old in listOf(row.recodePath, row.strPath, row.dstPath)) assertFalse(File(old).exists())
        assertEquals(2, db.queryAll().size)
    }
}
