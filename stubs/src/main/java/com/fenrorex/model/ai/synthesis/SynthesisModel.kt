package com.fenrorex.model.ai.synthesis

import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the maker's model library: the speech renderer (text to speech). No speech is
 * made: start() reports onStarted(session) and then onFinished(session) to the callback on the
 * main thread; stop() and destroy() drop what has not been reported yet.
 */
class SynthesisModel private constructor(private val property: Property) {
    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        val session = property.session
        handler.post {
            property.callback?.onStarted(session)
            handler.post { property.callback?.onFinished(session) }
        }
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    fun destroy() {
        stop()
    }

    /** The renderer's settings; every setter returns this, and session and callback keep their value. */
    class Property {
        internal var session = 0
        internal var callback: ICallback? = null

        fun audioPath(audioPath: String?) = this

        fun autoPlay(autoPlay: Boolean) = this

        fun langId(langId: Int) = this

        fun session(session: Int) = apply { this.session = session }

        fun text(text: String?) = this

        fun callback(callback: ICallback?) = apply { this.callback = callback }

        fun build(): SynthesisModel = SynthesisModel(this)
    }

    companion object {
        fun creator(application: Application?): Property = Property()
    }
}
