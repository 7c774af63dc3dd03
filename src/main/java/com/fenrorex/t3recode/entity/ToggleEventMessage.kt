package com.fenrorex.t3recode.entity

/**
 * type is TEXT_RECOGION_ID (0) or TEXT_TRANSLATE_ID (1), picking which switch toggle sets.
 */
class ToggleEventMessage(var toggle: Boolean?, var type: Int?) {

    companion object {
        /**
         * follow recognition id
         */
        val TEXT_RECOGION_ID = 0
        /**
         * follow translation id
         */
        val TEXT_TRANSLATE_ID = 1
    }
}
