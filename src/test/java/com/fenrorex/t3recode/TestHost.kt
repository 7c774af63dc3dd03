package com.fenrorex.t3recode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import com.fenrorex.record.entity.RecordModel
import com.fenrorex.record.service.IRecordServiceCallback
import com.fenrorex.t3recode.activity.RecodeMainActivity
import com.fenrorex.t3recode.application.RecodeInitManager
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.fragment.RecodeMainFragment
import com.fenrorex.t3recode.utils.AudioPlayer
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.t3recode.utils.RecodeUtils
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part in the tests: battery, time passing on the main looper, a picture of the screen. */
object TestHost {

    /**
     * Robolectric keeps one class loader for all tests, so the app's process-wide singletons would carry one test's
     * application and subscribers into the next; a new process starts without them.
     */
    fun reset() {
        // Each field is the static instance field of that class. Clearing it makes the next getter
        // build a fresh instance.
        for ((type, field) in listOf(
            PreferencesUtils::class.java to "preferencesUtils",
            AudioPlayer::class.java to "mPlayer",
            EventBus::class.java to "defaultInstance"
        )) {
            // A null receiver sets a static field.
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Clearing mProperty makes init build a new property for this test's application.
        RecodeInitManager.mProperty = null
        RecodeInitManager.init(RuntimeEnvironment.getApplication())
    }

    fun setBattery(level: Int) {
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
        // A sticky broadcast is kept, so a receiver registered later for ACTION_BATTERY_CHANGED
        // still gets the latest level. idle(0) runs any receivers already registered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery)
        idle(0)
    }

    fun idle(millis: Long) {
        // This runs main-looper tasks due within the span and moves the looper's clock.
        // System.currentTimeMillis() does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Lays the window out at the configured screen size and writes it as a PNG. */
    fun screenshot(activity: Activity, path: String): File {
        val root: View = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        // The window is measured and laid out at the exact screen size so the picture matches the
        // configured qualifiers.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(path)
        file.parentFile?.mkdirs()
        // PNG is lossless; the quality value 100 does not change it.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Opens the recording screen through its intent and lets its pages settle; gives the activity and its record page. */
    fun openRecordScreen(): Pair<RecodeMainActivity, RecodeMainFragment> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, RecodeMainActivity::class.java)
        val activity = Robolectric.buildActivity(
            RecodeMainActivity::class.java, intent).setup().get()
        // 500 ms lets the pager build its pages before the fragment is looked up.
        idle(500)
        val page = activity.supportFragmentManager.fragments
            .filterIsInstance<RecodeMainFragment>().single()
        return activity to page
    }

    /** The callback the recording screen handed to the recorder: where the speech engine reports. */
    fun engine(): IRecordServiceCallback =
        RecordModel.Property::class.java.getDeclaredField("callback")
            .apply { isAccessible = true }.get(RecodeInitManager.getProperty())
            as IRecordServiceCallback

    /**
     * A recording as the app leaves it after saving: its row, the audio file and the text files whose texts are given
     * (a null text: no such file and no path in the row).
     */
    fun saveRecording(time: Long, strText: String?, dstText: String? = null): RecodeRelationData {
        val utils = RecodeUtils
        // Arguments in order: no id yet, name, audio path, text paths (null when no text), save
        // time, source and target language names.
        val data = RecodeRelationData(null, utils.getRecodeBaseName(time),
            utils.getRecodePath(time), strText?.let { utils.getStrPath(time) }, dstText?.let { utils.getDstPath(time) },
            time, "中文(简体)", "English")
        File(data.recodePath).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(1000))
        for ((text, path) in listOf(strText to data.strPath, dstText to data.dstPath)) {
            if (text != null) File(path!!).apply { parentFile?.mkdirs() }.writeText(text)
        }
        // insert returns the new row's id, which is kept on the returned data.
        data.id = RecodeRelationDataDB(RuntimeEnvironment.getApplication()).insert(data)
        return data
    }

    /** The app names a take by the wall clock's second, which idle() does not move: waits for the next second. */
    fun nextWallClockSecond() = Thread.sleep(1000 - System.currentTimeMillis() % 1000)
}
