/*
 * Tests the helpers behind the screens. It checks how durations are formatted, how FileUtil
 * handles null or missing paths and nested folders, and how one start time gives the audio and
 * text paths of a take. Files live under Robolectric's external storage directory, and reset()
 * runs before each test.
 */
package com.fenrorex.t3recode

import android.os.Environment
import com.fenrorex.t3recode.constant.RecodeConstant
import com.fenrorex.t3recode.utils.FileUtil
import com.fenrorex.t3recode.utils.RecodeUtils
import com.fenrorex.t3recode.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Calendar

/** The rules under the screens: durations shown, file access on missing files, the paths of one take. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun durationsShowAsHoursMinutesSeconds() {
        assertEquals("00:00:00", TimeUtils.getNormalTime(0))
        assertEquals("00:01:05", TimeUtils.getNormalTime(65_000))
        // 3,725,999 ms is 3725 s plus 999 ms, which is 1 h, 2 min and 5 s; the leftover 999 ms are
        // dropped, not rounded up.
        assertEquals("01:02:05", TimeUtils.getNormalTime(3_725_999))
        // The recorder's limit is 48 hours: hours go on past a day.
        assertEquals("48:00:00", TimeUtils.getNormalTime(48 * 3600 * 1000L))
    }

    @Test
    fun missingFilesAndNullPathsAreReadAsAbsent() {
        // Neither the folder nor the file exists, so every call below takes its missing-file path.
        val missing = File(Environment.getExternalStorageDirectory(), "none/missing.txt").path
        assertNull(FileUtil.getStringFromFile(null))
        assertNull(FileUtil.getStringFromFile(missing))
        // A null target path returns false instead of throwing.
        assertFalse(FileUtil.saveStringToFile("text", null))
        assertFalse(FileUtil.rename(null, "$missing.2"))
        // Renaming a missing source returns false and must not create the target.
        assertFalse(FileUtil.rename(missing, "$missing.2"))
        assertFalse(File("$missing.2").exists())
        // deleteFile returns nothing, so this step only shows that null and missing paths do not
        // throw.
        FileUtil.deleteFile(null)
        FileUtil.deleteFile(missing)
    }

    @Test
    fun saveAndRenameMakeTheirFolderAndSaveOverwrites() {
        val root = Environment.getExternalStorageDirectory()
        val path = File(root, "a/b/text.txt").path
        // The folders a/b do not exist yet; saving creates them.
        assertTrue(FileUtil.saveStringToFile("first text", path))
        assertTrue(FileUtil.saveStringToFile("second", path))
        // "second" and not "first textsecond": a save replaces the file's content instead of
        // appending to it.
        assertEquals("second", FileUtil.getStringFromFile(path))

        val moved = File(root, "c/d/moved.txt").path
        // Rename also creates the target folders c/d, and the source then reads as absent.
        assertTrue(FileUtil.rename(path, moved))
        assertNull(FileUtil.getStringFromFile(path))
        assertEquals("second", FileUtil.getStringFromFile(moved))
        FileUtil.deleteFile(moved)
        assertFalse(File(moved).exists())
    }

    @Test
    fun oneStartTimeGivesTheAudioAndTextPathsOneBaseName() {
        // Calendar is used so the expected name is built from local fields.
        val start = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 5, 9, 30, 12) }.timeInMillis
        val base = RecodeUtils.getRecodeBaseName(start)
        // The base name is "recode_" followed by the date digits, an underscore and the time
        // digits of the fields set above.
        assertEquals("recode_20240105_093012", base)
        assertEquals(RecodeConstant.STR_RECODE_FILE_PATH + base, RecodeUtils.getRecodePath(start))
        // Only the text paths get suffixes, "_str.txt" and "_dst.txt"; the audio path is the bare
        // base name.
        assertEquals(RecodeConstant.STR_LANGUAGE_FILE_PATH + base + "_str.txt", RecodeUtils.getStrPath(start))
        assertEquals(RecodeConstant.DST_LANGUAGE_FILE_PATH + base + "_dst.txt", RecodeUtils.getDstPath(start))
        // The three folders are apart, and a take started a second later does not reuse the name.
        assertEquals(3, setOf(RecodeConstant.STR_RECODE_FILE_PATH, RecodeConstant.STR_LANGUAGE_FILE_PATH,
            RecodeConstant.DST_LANGUAGE_FILE_PATH).size)
        // One second later changes the seconds digits, so takes started in different seconds get
        // different names.
        assertNotEquals(base, RecodeUtils.getRecodeBaseName(start + 1000))
    }
}
