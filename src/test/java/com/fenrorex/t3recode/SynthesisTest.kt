/*
 * Runs one speech-synthesis request and records the callback events as strings in the order they
 * arrive. It checks that sessions come from a counter that steps by one. A request made under a
 * session must report a start and then a finish for that session, with no error and no audio
 * result.
 */
package com.fenrorex.t3recode

import com.fenrorex.model.ai.synthesis.SynthesisReply
import com.fenrorex.record.util.LanguageUtils
import com.fenrorex.t3recode.entity.SynthesisRequestBean
import com.fenrorex.t3recode.utils.SynthesisUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Speech synthesis of one request, reported to the callback under its session. */
@RunWith(RobolectricTestRunner::class)
class SynthesisTest {

    @Before
    fun setUp() = TestHost.reset()

    @Test
    fun startSynthesisReportsStartAndFinishOfItsSession() {
        val events = mutableListOf<String>()
        val synthesis = SynthesisUtils.newInstance()
        synthesis.setCallback(object : SynthesisUtils.SynthesisCallBack {
            override fun onSynthesisSpeakStart(sessionId: Int) { events += "start $sessionId" }
            override fun onSynthesisSpeakFinish(sessionId: Int) { events += "finish $sessionId" }
            override fun onSynthesisSpeakError(errorCode: Int, sessionId: Int) { events += "error $sessionId" }
            override fun onSynthesisResult(synthesisReply: SynthesisReply) { events += "audio" }
        })
        val first = synthesis.getSession()
        // Two calls in a row differ by one; the later value is the session given to the request.
        val session = synthesis.getSession()
        assertEquals(first + 1, session)

        val english = LanguageUtils.getLanguage(3, RuntimeEnvironment.getApplication())
        synthesis.startSynthesis(SynthesisRequestBean(null, english, session, "Hello"))
        // idle() runs anything the synthesis posted to the main looper before the list is checked.
        TestHost.idle(100)

        // Exact equality also asserts that no "audio" or "error" event was recorded.
        assertEquals(listOf("start $session", "finish $session"), events)
    }
}
