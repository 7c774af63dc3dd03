/*
 * Carries optional content text and a clear flag. The one-argument constructor keeps clear at its
 * default of false.
 */
package com.fenrorex.t3recode.entity

class StrLangyageEventMessage {
    var content: String? = null
    var clear: Boolean? = false
    constructor(content: String?) {
        this.content = content
    }
    constructor(content: String?, clear: Boolean?) {
        this.content = content
        this.clear = clear
    }
}
