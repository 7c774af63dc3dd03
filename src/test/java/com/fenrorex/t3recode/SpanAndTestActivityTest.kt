package com.fenrorex.t3recode

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.fenrorex.t3recode.custom.ClickableImageSpan
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The image span passes its click on; the bare Test activity opens from its intent. */
@RunWith(RobolectricTestRunner::class)
class SpanAndTestActivityTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun imageSpanHandsItsClickToTheCallbackAndTestActivityOpens() {
        val app = RuntimeEnvironment.getApplication()
        var clicked: View? = null
        val textView = TextView(app)
        textView.text = SpannableString("x").apply {
            // The callback records the view that it is handed.
            setSpan(ClickableImageSpan(ColorDrawable(0)) { clicked = it }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // What dispatches the touch finds the span in the shown text and calls it with the view.
        (textView.text as Spanned).getSpans(0, 1, ClickableImageSpan::class.java).single().onClick(textView)
        assertSame(textView, clicked)

        // The full name is needed because org.junit.Test is imported as Test.
        val intent = Intent(app, com.fenrorex.t3recode.Test::class.java)
        // The manifest must declare the Test activity for the intent to resolve.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        val activity = Robolectric.buildActivity(com.fenrorex.t3recode.Test::class.java, intent).setup().get()
        // The activity stays open after setup.
        assertFalse(activity.isFinishing)
    }
}
