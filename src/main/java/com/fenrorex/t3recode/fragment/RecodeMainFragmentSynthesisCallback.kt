/*
 * Implements the synthesis callback with all four methods left empty, so synthesis results, speech
 * start, speech finish and speak errors are received and ignored.
 */
package com.fenrorex.t3recode.fragment

import com.fenrorex.model.ai.synthesis.SynthesisReply
import com.fenrorex.t3recode.utils.SynthesisUtils

internal class RecodeMainFragmentSynthesisCallback : SynthesisUtils.SynthesisCallBack {
    override fun onSynthesisSpeakError(state: Int, session: Int) {
    }

    override fun onSynthesisResult(reply: SynthesisReply?) {
    }

    override fun onSynthesisSpeakStart(session: Int) {
    }

    override fun onSynthesisSpeakFinish(session: Int) {
    }


}
