package com.fenrorex.universal.speech;

/**
 * Stand-in for the maker's universal library: a partial recognition result, reported while the
 * speaker is still talking.
 */
public class InterimRecognizeResult {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
