/*
 * Holds one text-to-speech request: the audio output path, the language, the session id and the
 * text. SynthesisUtils.startSynthesis reads each field through its getter to set up the model.
 */
package com.fenrorex.t3recode.entity;

import com.fenrorex.universal.entity.language.Language;

/**
 * 接收合成请求的Bean
 */
public class SynthesisRequestBean {
    private String dstFilePath;
    /**
     * startSynthesis calls getLanguage().getId(), so a null language makes that call throw.
     */
    private Language language;
    /**
     * Usually taken from SynthesisUtils.getSession, which yields a new positive number on each
     * call until it overflows.
     */
    private int sessionId;
    private String value;

    public SynthesisRequestBean() {

    }

    public SynthesisRequestBean(String dstFilePath, Language language, int sessionId, String value) {
        this.dstFilePath = dstFilePath;
        this.language = language;
        this.sessionId = sessionId;
        this.value = value;
    }

    public String getDstFilePath() {
        return dstFilePath;
    }

    public void setDstFilePath(String dstFilePath) {
        this.dstFilePath = dstFilePath;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
