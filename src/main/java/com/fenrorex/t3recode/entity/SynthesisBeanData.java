/*
 * Plain record for one stored speech synthesis result. It keeps a key, a session number, three
 * path strings, a creation time and two language names. One constructor fills every stored field
 * at once and a no-argument constructor leaves them empty. Each field has a getter and a setter
 * except isSelected.
 */
package com.fenrorex.t3recode.entity;

/**
 * 语音合成的数据库Bean
 */
public class SynthesisBeanData {
    /**
     * Boxed so it can be null, unlike session and saveTime, which default to zero.
     */
    private Long id;


    /**
     * Matches the int session id carried by SynthesisRequestBean and the synthesis callbacks.
     */
    private int session;
    private String filePath;
    private String strPath;
    private String dstPath;

    /**
     * 保存创建的时间
     */
    private long saveTime;
    /**
     * Languages are held as plain strings, not as the Language type used in SynthesisRequestBean.
     */
    private String strLanguage;
    private String dstLanguage;

    private boolean isSelected;

    /**
     * Sets every field except isSelected, which stays false on each new object.
     */
    public SynthesisBeanData(Long id, int session, String filePath, String strPath,
                             String dstPath, long saveTime, String strLanguage, String dstLanguage) {
        this.id = id;
        this.session = session;
        this.filePath = filePath;
        this.strPath = strPath;
        this.dstPath = dstPath;
        this.saveTime = saveTime;
        this.strLanguage = strLanguage;
        this.dstLanguage = dstLanguage;
    }

    /**
     * Leaves the key and strings null and the numbers zero until the setters run.
     */
    public SynthesisBeanData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSession() {
        return this.session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getStrPath() {
        return this.strPath;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public String getDstPath() {
        return this.dstPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getStrLanguage() {
        return this.strLanguage;
    }

    public void setStrLanguage(String strLanguage) {
        this.strLanguage = strLanguage;
    }

    public String getDstLanguage() {
        return this.dstLanguage;
    }

    public void setDstLanguage(String dstLanguage) {
        this.dstLanguage = dstLanguage;
    }
}
