/*
 * Starts the app the way a launcher would: it reads the launch intent from the manifest, checks
 * the application class, and builds the activity that the intent names. The screen is phone-sized
 * and drawn with native graphics. On a first run, the pager holds the source-text page followed by
 * the recording page and opens on the recording page. The laid-out window is then saved as a PNG.
 */
package com.fenrorex.t3recode

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.fenrorex.intercom.test.RecodeTextApplication
import com.fenrorex.t3recode.activity.RecodeMainActivity
import com.fenrorex.t3recode.fragment.RecodeMainFragment
import com.fenrorex.t3recode.fragment.RecodeTranslateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the host launches the manifest's application and launcher activity on a phone-sized screen.
 * Also run as the README's start command, which keeps target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun launcherOpensTheRecordingScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is RecodeTextApplication)
        // The launch intent comes from the manifest's launcher entry; !! fails the test if there
        // is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Half a second on the main looper lets the pager add its fragments before they are
        // counted.
        TestHost.idle(500)

        assertTrue(activity is RecodeMainActivity)
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        val adapter = pager.adapter as android.support.v4.app.FragmentPagerAdapter
        // First run: recognition on, translation off -> the source-text page and the recording page.
        assertEquals(2, adapter.count)
        assertTrue(adapter.getItem(0) is RecodeTranslateFragment)
        assertTrue(adapter.getItem(1) is RecodeMainFragment)
        // Item 1 is the recording page, the one after the source-text page.
        assertEquals(1, pager.currentItem)
        // At w360dp-h640dp and xhdpi, twice the baseline density, the PNG is 720 by 1280 pixels.
        TestHost.screenshot(activity, "target/start-screen.png")
    }
}
