/*
 * Drives RecodeFileManagerActivity under Robolectric. Recordings are saved through TestHost, and
 * the history button on the recording screen starts the file manager. The helpers then reach the
 * two ViewPager pages, index 0 the audio list and index 1 the text list, to read rows, tap them
 * and switch edit mode through the shared header text. After each delete the tests compare the
 * files left on disk with the rows RecodeRelationDataDB still returns, so the lists, the files and
 * the database are checked together.
 */
package com.fenrorex.t3recode

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.fenrorex.t3recode.activity.AudioPlayActivity
import com.fenrorex.t3recode.activity.RecodeFileManagerActivity
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.entity.RecodeRelationData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import com.fenrorex.travel3.common.R as CommonR

/** The history button, the audio and text lists, edit mode, delete, and a tap into the player. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {

    /**
     * A getter, so each use fetches the current application from RuntimeEnvironment instead of
     * holding one across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by openFiles; every helper below reads it, so openFiles must run before any of them
     * in a test.
     */
    private lateinit var files: RecodeFileManagerActivity

    @Before
    fun setUp() = TestHost.reset()

    /** Taps the history button on the recording screen and opens what it starts. */
    private fun openFiles() {
        val (main, _) = TestHost.openRecordScreen()
        main.findViewById<View>(R.id.history_file_menu_button).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RecodeFileManagerActivity::class.java.name, intent.component!!.className)
        // The activity is built from the very intent the button started, so the extras that intent
        // carries reach the screen. The test then idles 100 ms before the lists are read.
        files = Robolectric.buildActivity(RecodeFileManagerActivity::class.java, intent).setup().get()
        TestHost.idle(100)
    }

    private fun page(index: Int): View {
        val pager = files.findViewById<ViewPager>(R.id.viewpager)
        // Reads the view of the fragment that the adapter's getItem returns for this index; the !!
        // fails the test if that fragment has no view yet.
        return (pager.adapter as FragmentPagerAdapter).getItem(index).view!!
    }

    /**
     * The RecyclerView gets an exact 1080 × 1920 measure and layout before use, so it attaches
     * children and view holders that names and row can read; without this pass childCount could be
     * zero.
     */
    private fun list(index: Int) = page(index).findViewById<RecyclerView>(R.id.recyclerview).also {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        it.measure(exactly(1080), exactly(1920)); it.layout(0, 0, 1080, 1920)
    }

    /**
     * Reads the file_name text of each attached child in child order, which after the layout above
     * is the order the list shows.
     */
    private fun names(index: Int): List<String> = list(index).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.file_name).text.toString() }
    }

    /**
     * Goes by adapter position, so position 1 is the second row shown; in these tests that is the
     * older recording.
     */
    private fun row(index: Int, position: Int): View = list(index).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * One header view serves as the edit toggle for whichever page is current; headerText reads
     * the same view.
     */
    private fun tapHeader() = files.findViewById<View>(CommonR.id.common_header_right_text).performClick()

    private fun headerText() = files.findViewById<TextView>(CommonR.id.common_header_right_text).text.toString()

    /**
     * Queries a new RecodeRelationDataDB on each call to see the rows stored after the latest
     * action.
     */
    private fun rows(): List<RecodeRelationData> = RecodeRelationDataDB(app).queryAll()

    @Test
    fun historyButtonListsSelectsDeletesAndOpensThePlayer() {
        val now = System.currentTimeMillis()
        // The two recordings are saved a minute apart so the order is fixed: second is newer and
        // lists first. Only first gets source text, "hello"; second passes null.
        val first = TestHost.saveRecording(now - 60_000, "hello")
        val second = TestHost.saveRecording(now, null)
        openFiles()

        // Newest first; the text list holds only the recording that has a text file.
        assertEquals(listOf("${second.recodeName}.mp3", "${first.recodeName}.mp3"), names(0))
        // The text list shows the text file's name, not the .mp3 name the audio list uses.
        assertEquals(listOf(File(first.strPath).name), names(1))
        // The first load sets the edit control while the pages are measured; it still shows.
        assertEquals("编辑", headerText())
        val edit = files.findViewById<TextView>(CommonR.id.common_header_right_text)
        // A width larger than the padding means the label was laid out with room for its text, not
        // only assigned.
        assertTrue(edit.width > edit.paddingStart + edit.paddingEnd)

        // A tap opens the player with its place in the list.
        row(0, 1).performClick()
        val play = shadowOf(app).nextStartedActivity
        assertEquals(AudioPlayActivity::class.java.name, play.component!!.className)
        // Registers a 10,000 ms media length for that path so the shadow player in the activity
        // can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.recodePath), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val player = Robolectric.buildActivity(AudioPlayActivity::class.java, play).setup().get()
        TestHost.idle(0)
        // The tapped row was position 1 of two, shown one-based as 2/2.
        assertEquals("2/2", player.findViewById<TextView>(R.id.index_description).text.toString())
        assertEquals(File(first.recodePath).name, player.findViewById<TextView>(R.id.file_name).text.toString())

        // Edit mode: one, all, none.
        tapHeader()
        // After the tap the header shows the done label, and the audio page's bottom bar becomes
        // visible.
        assertEquals("完成", headerText())
        val selectAll = page(0).findViewById<View>(R.id.recode_module_selecte_all_image)
        assertEquals(View.VISIBLE, page(0).findViewById<View>(R.id.bottom_constains).visibility)
        // In edit mode a row tap toggles that row's selection instead of starting the player.
        row(0, 1).performClick()
        val flag = { p: Int -> row(0, p).findViewById<View>(R.id.image_selected_flag) }
        assertEquals(View.VISIBLE, flag(0).visibility)
        // Selecting one of two rows leaves the select-all control unselected.
        assertTrue(flag(1).isSelected && !flag(0).isSelected && !selectAll.isSelected)
        // The select-all area toggles. This first tap selects both rows; the tap below clears all
        // of them.
        page(0).findViewById<View>(R.id.reocde_module_selecte_all_contais).performClick()
        assertTrue(flag(0).isSelected && flag(1).isSelected && selectAll.isSelected)
        page(0).findViewById<View>(R.id.reocde_module_selecte_all_contais).performClick()
        assertFalse(flag(0).isSelected || flag(1).isSelected || selectAll.isSelected)

        // Delete the first recording's audio: its file goes, its row stays for its text.
        row(0, 1).performClick()
        // Only the older recording is selected again before delete, so only its audio file should
        // go.
        page(0).findViewById<View>(R.id.recode_module_delete_contains).performClick()
        assertEquals(listOf("${second.recodeName}.mp3"), names(0))
        assertFalse(File(first.recodePath).exists())
        assertTrue(File(second.recodePath).exists() && File(first.strPath).exists())
        // The rows stay newest first. The first recording's row survives with a null recodePath
        // because its text file still exists.
        assertEquals(listOf(second.id, first.id), rows().map { it.id })
        assertEquals(null, rows()[1].recodePath)
    }

    /** The delete rule: a row stays while the other list still has its file; deleting both removes it. */
    @Test
    fun aRowGoesOnlyWhenBothListsDeletedIt() {
        val now = System.currentTimeMillis()
        // This recording has both text files, "hello" and "bonjour". audioOnly passes null, so it
        // has no text and does not appear in the text list.
        val both = TestHost.saveRecording(now - 60_000, "hello", "bonjour")
        val audioOnly = TestHost.saveRecording(now, null)
        openFiles()

        // Text list: select all and delete -> both text files go, the row keeps its audio.
        files.findViewById<View>(R.id.file_tab_text).performClick()
        // The page switch is followed by an idle before the header and the selected page are used.
        TestHost.idle(100)
        tapHeader()
        page(1).findViewById<View>(R.id.reocde_module_selecte_all_contais).performClick()
        page(1).findViewById<View>(R.id.recode_module_delete_contains).performClick()
        assertFalse(File(both.strPath).exists() || File(both.dstPath).exists())
        assertEquals(listOf(audioOnly.id, both.id), rows().map { it.id })
        // Both text files are gone, but the row keeps its recodePath because the audio list still
        // holds it.
        assertEquals(both.recodePath, rows()[1].recodePath)
        // With the text list now empty, the header shows no text.
        assertEquals("", headerText())

        // Audio list: deleting both recordings removes both rows and files.
        files.findViewById<View>(R.id.file_tab_audio).performClick()
        TestHost.idle(100)
        // Back on the audio list, which holds two entries, the edit label shows again.
        assertEquals("编辑", headerText())
        tapHeader()
        page(0).findViewById<View>(R.id.reocde_module_selecte_all_contais).performClick()
        page(0).findViewById<View>(R.id.recode_module_delete_contains).performClick()
        // The rows go only now: the first had already lost its text, and the second never had any.
        assertEquals(emptyList<RecodeRelationData>(), rows())
        assertFalse(File(both.recodePath).exists() || File(audioOnly.recodePath).exists())
        // With nothing left, the bottom bar is hidden.
        assertEquals(View.GONE, page(0).findViewById<View>(R.id.bottom_constains).visibility)
    }
}
