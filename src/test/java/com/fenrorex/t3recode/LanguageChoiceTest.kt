/*
 * Walks the language choice from RecodeSettingActivity through RecodeSelectLanguageActivity and
 * back. choose taps a settings row and opens the list from the intent that tap started. It checks
 * that exactly one of seven rows is marked and that the picked row shows the name and subname
 * LanguageUtils gives for it. It then taps that row and hands the OK result back to settings by
 * hand, since Robolectric does not deliver activity results on its own. The main test checks the
 * settings text, the ids in PreferencesUtils, the languages read reflectively from
 * RecodeInitManager's property and those stored on the new recording's row.
 */
package com.fenrorex.t3recode

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.fenrorex.t3recode.activity.RecodeMainActivity
import com.fenrorex.t3recode.activity.RecodeSelectLanguageActivity
import com.fenrorex.t3recode.activity.RecodeSettingActivity
import com.fenrorex.t3recode.application.RecodeInitManager
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.fragment.RecodeMainFragment
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.record.util.LanguageUtils
import com.fenrorex.universal.entity.language.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A settings row opens the language list, a tap picks, settings and the recording screen take it. */
@RunWith(RobolectricTestRunner::class)
class LanguageChoiceTest {

    @Before
    fun setUp() = TestHost.reset()

    /** Taps a settings row, checks which row the list marks, taps [pick] and hands the result back. */
    private fun choose(settings: RecodeSettingActivity, row: Int, current: Int, pick: Int) {
        settings.findViewById<View>(row).performClick()
        // Takes the intent started for a result, so the result can later be delivered against that
        // same request.
        val started = shadowOf(settings).nextStartedActivityForResult
        val list = Robolectric.buildActivity(RecodeSelectLanguageActivity::class.java, started.intent).setup().get()
        TestHost.idle(100)
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerview)
        // measure(0, 0) passes UNSPECIFIED specs; the layout to 1080 × 1920 that follows creates
        // view holders for the rows read below.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        assertEquals(7, recycler.adapter!!.itemCount)
        // Collects the positions whose selected flag is visible; only the current choice may be
        // marked.
        val marked = (0 until 7).filter {
            recycler.findViewHolderForAdapterPosition(it)!!.itemView
                .findViewById<View>(R.id.image_selected_flag).visibility == View.VISIBLE
        }
        assertEquals(listOf(current), marked)
        val row = recycler.findViewHolderForAdapterPosition(pick)!!.itemView
        // The expected texts come from LanguageUtils for the same index, so the row must show that
        // entry's name and subname.
        val language = LanguageUtils.getLanguage(pick, list)
        assertEquals(listOf(language.name, language.subname),
            listOf(R.id.language_name, R.id.language_subname).map { row.findViewById<TextView>(it).text.toString() })

        recycler.findViewHolderForAdapterPosition(pick)!!.itemView.performClick()
        assertTrue(list.isFinishing)
        val result = shadowOf(list)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The picked index comes back under the extra "data"; the -1 default would show the extra
        // is missing.
        assertEquals(pick, result.resultIntent.getIntExtra("data", -1))
        // Delivers the list's result to settings, then idles so settings handles it before the
        // next row is tapped.
        shadowOf(settings).receiveResult(started.intent, result.resultCode, result.resultIntent)
        TestHost.idle(0)
    }

    /**
     * Reads a private field of the property object by reflection and returns its Language name; a
     * wrong field name or a value that is not a Language fails the test.
     */
    private fun language(field: String): String {
        val property = RecodeInitManager.getProperty()
        val language = property.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(property)
        return (language as Language).name
    }

    @Test
    fun pickedLanguagesAreShownKeptAndRecordedWith() {
        TestHost.setBattery(50)
        val main = Robolectric.buildActivity(RecodeMainActivity::class.java).setup().get()
        TestHost.idle(500)
        // The recording page's view is built again without a new attach; it still follows the choices.
        val page = main.supportFragmentManager.fragments.filterIsInstance<RecodeMainFragment>().single()
        main.supportFragmentManager.beginTransaction().detach(page).commitNow()
        main.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // The header image on the main screen starts settings, and that started intent builds
        // RecodeSettingActivity.
        main.findViewById<View>(R.id.common_header_right_image).performClick()
        val settings = Robolectric.buildActivity(RecodeSettingActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        fun text(id: Int) = settings.findViewById<TextView>(id).text.toString()

        // Defaults: source 0, target 3; pick Korean as source and Japanese as target.
        choose(settings, R.id.recode_audio_language, current = 0, pick = 4)
        choose(settings, R.id.recode_translate_language, current = 3, pick = 2)
        // Each pick shows two texts in settings, the language's own name and then its name in
        // English, source first and target second.
        assertEquals(listOf("한국어", "Korean", "日本語", "Japanese"), listOf(
            text(R.id.recode_language_display), text(R.id.recode_language_name),
            text(R.id.tranlation_text_diaplay), text(R.id.tranlation_text_name)))
        val prefs = PreferencesUtils.getInstances(RuntimeEnvironment.getApplication())
        // The picks are stored as their list indices, the same numbers choose returned in "data".
        assertEquals(listOf(4, 2), listOf(prefs.strLanguageId, prefs.dstLanguageId))

        // The recording screen records with them: the engine's languages and the recording's row.
        main.findViewById<View>(R.id.audio_button).performClick()
        TestHost.idle(100)
        // Starting a recording after the choice passes both picks on: the engine's property and
        // the new row carry the same two native names.
        assertEquals(listOf("한국어", "日本語"), listOf(language("recogitionLanguage"), language("translationLanguage")))
        val row = RecodeRelationDataDB(main).queryAll().single()
        assertEquals(listOf("한국어", "日本語"), listOf(row.strLanguage, row.dstLanguage))
    }
}
