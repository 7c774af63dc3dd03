/*
 * Opens a saved recording's text pages from the file manager's text list. It then checks editing
 * through the header's right-hand text, which switches between two labels. TestHost.saveRecording
 * supplies the row and both text files. The row's click starts AudioPlayActivity, which is built
 * from the started intent. An event posted on the bus appends to the shown source text before
 * editing starts. A save writes the editor's text to the source file and the shown text, and it
 * leaves the target file as it was. An emptied text writes nothing.
 */
package com.fenrorex.t3recode

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenrorex.t3recode.activity.AudioPlayActivity
import com.fenrorex.t3recode.activity.RecodeFileManagerActivity
import com.fenrorex.t3recode.entity.StrLangyageEventMessage
import com.fenrorex.t3recode.fragment.RecodePlayTextFragment
import com.fenrorex.travel3.common.helper.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import com.fenrorex.travel3.common.R as CommonR

/** A text file opened from the text list is edited and saved through the header's edit/save. */
@RunWith(RobolectricTestRunner::class)
class TextFileTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun editChangeSaveWritesTheFileAndAnEmptyTextChangesNothing() {
        val app = RuntimeEnvironment.getApplication()
        // Source text "hello" and target text "bonjour", so the row has both text paths and the
        // play screen has two text pages.
        val data = TestHost.saveRecording(System.currentTimeMillis(), "hello", "bonjour")

        // The text list's row opens the text pages.
        val files = Robolectric.buildActivity(RecodeFileManagerActivity::class.java).setup().get()
        files.findViewById<View>(R.id.file_tab_text).performClick()
        TestHost.idle(100)
        // Item 1 of the file manager's pager is taken to be the text list after the text tab is
        // tapped.
        val list = (files.findViewById<ViewPager>(R.id.viewpager).adapter as FragmentPagerAdapter).getItem(1).view!!
            .findViewById<RecyclerView>(R.id.recyclerview)
        // A RecyclerView creates its item views only after measure and layout; without them
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row's click only records the intent; the play activity is built from it so that it
        // gets the row's extras.
        val activity = Robolectric.buildActivity(AudioPlayActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        TestHost.idle(0)

        // Source and translation pages, no audio page; the header names the source language.
        val adapter = activity.findViewById<ViewPager>(R.id.viewpager).adapter as FragmentPagerAdapter
        val pages = (0 until adapter.count).map { (adapter.getItem(it) as RecodePlayTextFragment).view!! }
        assertEquals(2, pages.size)
        // The hidden second radio button goes with having no audio page: only the two text pages
        // are in the pager.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.radiobutton_two).visibility)
        // The title is the source-language name that saveRecording stored in the row.
        assertEquals("中文(简体)", activity.findViewById<TextView>(CommonR.id.common_header_title).text.toString())
        val header = activity.findViewById<TextView>(CommonR.id.common_header_right_text)
        val (shown, editor) = pages[0].findViewById<TextView>(R.id.textview) to pages[0].findViewById<EditText>(R.id.edittext)

        // Edit, change, save; the editor starts from the text as shown, with what came after the load.
        EventBusHelper.post(StrLangyageEventMessage("!"))
        // Before the first tap the header shows the edit label.
        assertEquals("编辑", header.text.toString())
        header.performClick()
        assertEquals("保存", header.text.toString())
        // The editor starts from the shown text including the posted "!", not from the file, which
        // still holds "hello".
        assertEquals("hello!", editor.text.toString())
        assertEquals(View.VISIBLE, editor.visibility)
        // Editing opens the editor on the target page as well as on the source page.
        assertEquals(View.VISIBLE, pages[1].findViewById<View>(R.id.edittext).visibility)
        editor.setText("hello world")
        header.performClick()
        assertEquals("编辑", header.text.toString())
        assertEquals("hello world", File(data.strPath).readText())
        assertEquals("hello world", shown.text.toString())
        assertEquals(View.VISIBLE, shown.visibility)
        // Saving rewrites only the source file; the target file keeps the text that saveRecording
        // wrote.
        assertEquals("bonjour", File(data.dstPath).readText())

        // An emptied text is not saved.
        header.performClick()
        editor.setText("")
        header.performClick()
        assertEquals("hello world", File(data.strPath).readText())
        assertEquals("hello world", shown.text.toString())
    }
}
