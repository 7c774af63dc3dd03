package com.fenrorex.universal.speech;

/**
 * Stand-in for the maker's universal library: a final recognition result of one session.
 * Java, so Kotlin uses both result.text and result.getText()/setText().
 */
public class RecognitionResult {
    private int session;
    private String text;

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
