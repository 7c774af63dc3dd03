package com.fenrorex.t3recode

import android.view.View
import android.widget.TextView
import com.fenrorex.model.ai.translate.TranslateReply
import com.fenrorex.t3recode.activity.RecodeMainActivity
import com.fenrorex.t3recode.fragment.RecodeTranslateFragment
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.universal.speech.RecognitionResult
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

/** Engine results become rows on the recording page and text on the text pages, with the punctuation rule. */
@RunWith(RobolectricTestRunner::class)
class LiveTextTest {

    @Before
    fun setUp() {
        TestHost.reset()
        TestHost.setBattery(50)
    }

    /**
     * Results carry a session number. Only the current session's results are used.
     */
    private fun recognized(text: String, session: Int) =
        TestHost.engine().onRecognition(RecognitionResult().apply { this.text = text; this.session = session })

    private fun translated(src: String, dst: String?, session: Int) = TestHost.engine().onTranslation(
        TranslateReply().apply { srcText = src; resultText = dst; this.session = session })

    /** The recording page's rows as its adapter shows them: the first line, and " | " and the second line when shown. */
    private fun rows(activity: RecodeMainActivity): List<String> {
        // The engine's updates reach the page through posted work, so the looper runs first.
        TestHost.idle(100)
        val list = activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerview)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>
        // Every item is bound by creating its holder directly. This counts rows the screen would
        // not lay out.
        return (0 until adapter.itemCount).map { position ->
            val row = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(row, position)
            val second = row.itemView.findViewById<TextView>(R.id.textview2)
            row.itemView.findViewById<TextView>(R.id.textview1).text.toString() +
                if (second.visibility == View.VISIBLE) " | " + second.text else ""
        }
    }

    private fun pages(activity: RecodeMainActivity) = activity.supportFragmentManager.fragments
        .filterIsInstance<RecodeTranslateFragment>().map { it.view!!.findViewById<TextView>(R.id.textview).text.toString() }

    @Test
    fun resultsOfTheSessionBecomeRowsAndPageText() {
        // With translation on, rows come from translations; with it off, from recognition alone
        // (see the second test).
        PreferencesUtils.getInstances(RuntimeEnvironment.getApplication()).translation = true
        val (activity, page) = TestHost.openRecordScreen()
        val record = activity.findViewById<View>(R.id.audio_button)
        record.performClick() // session 1
        recognized("你好", 1)
        translated("你好", "Hello", 1)
        recognized("。", 1)
        translated("。", ".", 1)
        translated("天气好", "Nice day", 1)
        translated("，走吧", ",let's go", 1)
        // A lone "。" joins the row before it, and a leading "，" moves to the end of the row
        // before. The rows are indented by four spaces. The pages join the raw texts: recognition
        // on the first, translations on the second.
        assertEquals(listOf("    你好。 |     Hello。", "    天气好， |     Nice day,", "    走吧 |     let's go"), rows(activity))
        assertEquals(listOf("你好。", "Hello.Nice day,let's go"), pages(activity))

        TestHost.idle(2000)
        activity.findViewById<View>(R.id.audio_stop_button).performClick()
        // Stopping clears both the rows and the pages.
        assertEquals(listOf<String>(), rows(activity))
        assertEquals(listOf("", ""), pages(activity))
        // The dialog shown on stop is closed so later dialogs can be told apart.
        ShadowDialog.getLatestDialog().dismiss()

        TestHost.idle(2000)
        TestHost.nextWallClockSecond()
        record.performClick() // session 2: what session 1 still sends is dropped
        recognized("旧的", 1)
        translated("旧的", "old", 1)
        translated("新的", "new", 2)
        assertEquals(listOf("    新的 |     new"), rows(activity))
        assertEquals(listOf("", "new"), pages(activity))

        // A reply without a translation is dropped; one from the recorder's thread changes the rows on the main thread.
        translated("空", null, 2)
        thread { translated("后来", "later", 2) }.join()
        // Right after the other thread's call returns, the row has not been added, because the
        // change waits for the main thread. The reply with a null translation added nothing;
        // rows() runs the looper and shows both.
        assertEquals(1, page.mDatas.size)
        assertEquals(listOf("    新的 |     new", "    后来 |     later"), rows(activity))
    }

    @Test
    fun punctuationRuleOnRecognitionRows() {
        // This is the first run with default preferences, so translation is off.
        val (activity, _) = TestHost.openRecordScreen() // first run: recognition only, rows from recognition
        activity.findViewById<View>(R.id.audio_button).performClick()
        recognized("，", 1)        // a lone mark with no row before: its own row
        recognized("，你好", 1)     // a leading mark with one row before: stays (the rule needs two rows)
        recognized("a", 1)         // a lone letter: its own row
        recognized("?", 1)         // a lone mark: joins the row before
        recognized("!!好", 1)       // only the first of leading marks moves
        recognized("。", 1)
        assertEquals(listOf("    ，", "    ，你好", "    a?!", "    !好。"), rows(activity))
        assertEquals(listOf("，，你好a?!!好。"), pages(activity))
    }
}
