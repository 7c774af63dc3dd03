package com.fenrorex.t3recode

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrorex.t3recode.activity.AudioPlayActivity
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.fragment.RecodeAudioPlayFragment
import com.fenrorex.t3recode.fragment.RecodePlayTextFragment
import com.fenrorex.t3recode.utils.AudioPlayer
import com.fenrorex.travel3.common.audioManager.AudioManagerMessage
import com.fenrorex.travel3.common.helper.EventBusHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The audio page of AudioPlayActivity, and the audio event that pauses it. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    /** The player's progress ticks run on Rx's computation scheduler: here on a clock the test moves. */
    private val ticks = TestScheduler()
    private lateinit var activity: AudioPlayActivity

    @Before
    fun setUp() {
        TestHost.reset()
        // This is set before any activity is built, so every interval made by the player runs on
        // the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** Opens the player as the audio list does for the first of three recordings; the device has a 10 s decoder for it. */
    private fun open(data: RecodeRelationData): View {
        // MediaInfo(10_000, 0): a 10 s duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.recodePath), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity::class.java)
            .putExtra("data", data).putExtra("data_1", 1).putExtra("data_2", 3)
        activity = Robolectric.buildActivity(AudioPlayActivity::class.java, intent).setup().get()
        TestHost.idle(0)
        return activity.supportFragmentManager.fragments.filterIsInstance<RecodeAudioPlayFragment>().single().view!!
    }

    /**
     * mPlayer is static, so it is read with a null receiver.
     */
    private fun player() = AudioPlayer::class.java.getDeclaredField("mPlayer")
        .apply { isAccessible = true }.get(null) as MediaPlayer

    /** Time passes for the decoder and the progress timer alike. */
    private fun play(millis: Long) {
        // Looper first for the shadow player, then the tick clock, then the looper again to run
        // what the ticks posted.
        TestHost.idle(millis)
        ticks.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        TestHost.idle(0)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Drags the page's bar to its middle and lets go. */
    private fun seekToMiddle(page: View) {
        val bar = page.findViewById<View>(R.id.seekbar)
        // A zero-width bar cannot map a touch to a position.
        assertTrue(bar.width > 0)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up at the same x and time make a tap at the middle.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.width / 2f, bar.height / 2f, 0))
        }
        TestHost.idle(0)
    }

    @Test
    fun audioPagePlaysTogglesSeeksAndShowsItsDetails() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The volume is set before opening because the page reads it when shown.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0)
        // Source text present, translation file empty: pages are [source text, audio].
        val data = TestHost.saveRecording(System.currentTimeMillis(), "hello", "")
        val page = open(data)

        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(2, pager.adapter!!.count)
        assertTrue((pager.adapter as FragmentPagerAdapter).getItem(0) is RecodePlayTextFragment)
        // The player opens on the audio page, the last of the two.
        assertEquals(1, pager.currentItem)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.radiobutton_three).visibility)
        assertEquals("1/3", page.text(R.id.index_description))
        assertEquals(File(data.recodePath).name, page.text(R.id.file_name))
        assertEquals("中文(简体)", page.text(R.id.language_name))
        assertEquals("65", page.text(R.id.audio_vovle))

        // It plays from the start; the times follow.
        assertTrue(player().isPlaying)
        play(2_000)
        assertEquals("00:00:02", page.text(R.id.current_time))
        assertEquals("00:00:10", page.text(R.id.total_time))

        // Pause and play again.
        val button = page.findViewById<View>(R.id.audio_play_button)
        button.performClick()
        assertFalse(player().isPlaying)
        button.performClick()
        assertTrue(player().isPlaying)

        // Dragging the bar to its middle and letting go seeks to half the length.
        seekToMiddle(page)
        // The middle of 10,000 ms is 5,000.
        assertEquals(5_000, player().currentPosition)
        play(1_000)
        // 5 s after the seek plus 1 s of play shows 00:00:06.
        assertEquals("00:00:06", page.text(R.id.current_time))
    }

    @Test
    fun audioEventSession6PausesAPlayingPlayer() {
        val page = open(TestHost.saveRecording(System.currentTimeMillis(), null))
        assertTrue(player().isPlaying)
        EventBusHelper.post(AudioManagerMessage(6))
        TestHost.idle(0)
        assertFalse(player().isPlaying)
        // The page is paused as by its own button: one tap plays again.
        page.findViewById<View>(R.id.audio_play_button).performClick()
        assertTrue(player().isPlaying)
    }

    /** A recording the device cannot open: the bar does nothing, and the wave outlives a detach and attach. */
    @Test
    fun unopenableRecordingLeavesTheBarAloneAndTheWaveOutlivesADetach() {
        val data = TestHost.saveRecording(System.currentTimeMillis(), null)
        // addException makes opening this path fail.
        ShadowMediaPlayer.addException(DataSource.toDataSource(data.recodePath), IOException("unreadable"))
        val page = open(data)
        seekToMiddle(page)
        assertEquals("00:00:00", page.text(R.id.current_time))

        val wave = page.findViewById<View>(R.id.audio_animation)
        val parent = wave.parent as ViewGroup
        parent.removeView(wave)
        // Removing and adding the wave detaches and reattaches it. Drawing afterwards must not
        // throw.
        parent.addView(wave)
        wave.draw(Canvas())
    }

    /** The player itself: one progress timer whatever is played, an error for what cannot be opened, a stop that holds. */
    @Test
    fun playerKeepsOneTimerReportsWhatItCannotOpenAndStaysStopped() {
        // Start times of 1 s and 2 s fall in different seconds, so the two paths differ.
        val (first, second) = listOf(1_000L, 2_000L).map { TestHost.saveRecording(it, null).recodePath }
        for (path in listOf(first, second)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(10_000, 0))
        }
        val calls = mutableListOf<String>()
        val player = AudioPlayer()
        player.setmCallBack(object : AudioPlayer.AudioPlayerCallBack {
            override fun onBefore() {}
            override fun onProgress(progress: Float, positon: Int, duration: Int, player: MediaPlayer?) { calls += "progress" }
            override fun onPrepared(mp: MediaPlayer?) {}
            override fun onCompletion(mp: MediaPlayer?) {}
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) = true.also { calls += "error" }
        })
        // Two plays in a row must leave one timer: after clearing, 500 ms gives exactly one
        // progress call.
        for (path in listOf(first, second)) {
            player.play(path, true)
            TestHost.idle(0)
        }
        calls.clear()
        play(500)
        assertEquals(listOf("progress"), calls)

        // The loop replays a second after the end; a stop in that second holds.
        play(10_000)
        player.stop()
        play(1_000)
        assertFalse(player.isPlaying)

        ShadowMediaPlayer.addException(DataSource.toDataSource("/missing.mp3"), IOException("no such file"))
        calls.clear()
        // Without the loop flag, an unopenable path reports through onError once.
        player.play("/missing.mp3")
        assertEquals(listOf("error"), calls)
    }
}
