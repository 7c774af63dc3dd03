package com.fenrorex.model.ai.translate;

/**
 * Stand-in for the maker's model library: a translation of one recognized sentence of a session
 * (srcText the recognized text, resultText its translation).
 */
public class TranslateReply {
    private int session;
    private String srcText;
    private String resultText;

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }
}
