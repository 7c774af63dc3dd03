/*
 * Checks the two settings switches, the pages the recording screen shows for them, and the
 * language sub-name on the settings screen. pages() turns the pager's fragments into a string of
 * S, M and D, and it also checks that the recording page is the current one. The switches are
 * tapped on a settings activity started from the main screen's intent. The main screen is then
 * read again, so a tap must reach a screen that is already open. The stored switches are checked
 * again after a reset, and the sub-name is checked under each default locale in turn.
 */
package com.fenrorex.t3recode

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import com.fenrorex.t3recode.activity.RecodeMainActivity
import com.fenrorex.t3recode.activity.RecodeSettingActivity
import com.fenrorex.t3recode.fragment.RecodeMainFragment
import com.fenrorex.t3recode.fragment.RecodeTranslateFragment
import com.fenrorex.t3recode.utils.PreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The settings switches, the pages of the recording screen that follow them, and the sub-name rule. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val locale = Locale.getDefault()

    @Before
    fun setUp() = TestHost.reset()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun openMain(): RecodeMainActivity {
        // The 500 ms idle lets the pager create its pages before they are read.
        val main = Robolectric.buildActivity(RecodeMainActivity::class.java).setup().get()
        TestHost.idle(500)
        return main
    }

    /** The settings screen as the recording screen's header icon opens it. */
    private fun openSettings(main: RecodeMainActivity): RecodeSettingActivity {
        main.findViewById<android.view.View>(R.id.common_header_right_image).performClick()
        // The header click only records the intent under Robolectric; the settings activity is
        // built from that same intent.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(RecodeSettingActivity::class.java, intent).setup().get()
    }

    /** The recording screen's pages as class names: S source text, M recording, D target text. */
    private fun pages(main: RecodeMainActivity): String {
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        val adapter = pager.adapter as FragmentPagerAdapter
        // Each page gives one letter; a translate page is S or D according to the "data" argument
        // in its bundle.
        val names = (0 until adapter.count).joinToString("") {
            when (val page = adapter.getItem(it)) {
                is RecodeMainFragment -> "M"
                is RecodeTranslateFragment -> if (page.arguments!!.getInt("data") == RecodeTranslateFragment.TYPE_STR) "S" else "D"
                else -> "?"
            }
        }
        // The current item must be the index of M, for example 1 for "SMD" and 0 for "M" or "MD".
        assertEquals("the recording page is shown", names.indexOf('M'), pager.currentItem)
        return names
    }

    private fun switches(settings: RecodeSettingActivity) =
        listOf(R.id.checkbox_text_recogion_toggle, R.id.checkbox_text_translate_toggle)
            .map { settings.findViewById<CheckBox>(it).isChecked }

    @Test
    fun switchesFollowEachOtherAndTheRecordingScreenAndARestart() {
        val main = openMain()
        val settings = openSettings(main)
        // After reset() the first run has recognition on and translation off, hence the pages S
        // and M.
        assertEquals(listOf(true, false), switches(settings))
        assertEquals("SM", pages(main))
        fun tap(id: Int, on: List<Boolean>, shown: String) {
            settings.findViewById<CheckBox>(id).performClick()
            TestHost.idle(500)
            assertEquals(on, switches(settings))
            assertEquals(shown, pages(main))
        }
        // Recognition off with translation already off leaves only the recording page.
        tap(R.id.checkbox_text_recogion_toggle, listOf(false, false), "M")
        // Translation on turns recognition on; recognition off turns translation off.
        tap(R.id.checkbox_text_translate_toggle, listOf(true, true), "SMD")
        tap(R.id.checkbox_text_recogion_toggle, listOf(false, false), "M")
        tap(R.id.checkbox_text_translate_toggle, listOf(true, true), "SMD")

        // A new process reads the stored switches.
        TestHost.reset()
        val again = openMain()
        assertEquals("SMD", pages(again))
        assertEquals(listOf(true, true), switches(openSettings(again)))
    }

    @Test
    fun withoutTheSourcePageTheTargetPageMarksTheThirdTab() {
        // Writes a combination the switches themselves never leave, namely translation on with
        // recognition off, so that only M and D are shown.
        PreferencesUtils.getInstances(RuntimeEnvironment.getApplication()).apply { recogition = false; translation = true }
        val main = openMain()
        assertEquals("MD", pages(main))
        // Page 1 is D here, and the third radio button is the one for the target page even when
        // the source page is absent.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        assertEquals(listOf(false, false, true), listOf(R.id.radiobutton_one, R.id.radiobutton_two, R.id.radiobutton_three)
            .map { main.findViewById<RadioButton>(it).isChecked })
    }

    @Test
    fun subNameFollowsTheSystemLanguage() {
        // Source 0 (Simplified Chinese) named in each UI language the settings screen knows.
        val expected = linkedMapOf(
            Locale.SIMPLIFIED_CHINESE to "中文简体", Locale.TRADITIONAL_CHINESE to "中文簡體",
            Locale.JAPANESE to "中国語(簡体字)", Locale.US to "Chinese (Simplified)", Locale.KOREAN to "중국어(간체)",
            Locale("vi", "VN") to "Tiếng Trung (Giản thể)"
        )
        for ((shown, subName) in expected) {
            // Each settings activity is built after the default locale changes, so it reads the
            // sub-name in that locale.
            Locale.setDefault(shown)
            val settings = Robolectric.buildActivity(RecodeSettingActivity::class.java).setup().get()
            // The locale is the assertion message, so a failure names the language that broke.
            assertEquals(shown.toString(), subName, settings.findViewById<TextView>(R.id.recode_language_name).text)
        }
    }
}
