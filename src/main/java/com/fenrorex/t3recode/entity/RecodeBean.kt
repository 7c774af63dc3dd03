package com.fenrorex.t3recode.entity

import com.fenrorex.universal.entity.language.Language

import java.io.Serializable

/**
 * 存放录音（录音识别结果）以及翻译文件信息
 */
class RecodeBean : Serializable {

    /**
     * 语种
     */
    var language: Language? = null

    /**
     * 是否原声播放
     */
    var original: Boolean? = true

    /**
     * 语音流唯一id
     */
    var session: Int? = -1

    /**
     * 原文和译文路径
     */
    var filePath: String? = null

    /**
     * 原文的文本信息
     */
    var strText: String? = null

    /**
     * 译文的文本信息
     */
    var dstText: String? = null

    /**
     * 是否正在播放该音频
     */
    var isPlaying: Boolean? = false

}
