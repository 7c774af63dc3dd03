/*
 * Holds one saved recording with the paths of its derived text files, its two languages and its
 * save time, plus a selection flag, and lets Android pass it between components as a Parcel.
 * writeToParcel and the Parcel constructor must stay in step: each field is written and read back
 * in the same order, so a new field has to go at the same position in both.
 */
package com.fenrorex.t3recode.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RecodeRelationData implements Parcelable{
    private Long id;//id
    private String recodeName;//录音名称
    private String recodePath;//录音地址
    private String strPath;//转换保存的文本地址
    private String dstPath;//翻译保存的文本地址
    private long saveTime;//保存的时间
    private String strLanguage;//录音语言
    private String dstLanguage;//翻译的语言
    /**
     * Set only through setSelected, since neither field-taking constructor touches it, so it
     * starts false; it still travels through a Parcel with the other fields.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Fills every field except isSelected, which stays false.
     */
    public RecodeRelationData(Long id, String recodeName, String recodePath, String strPath, String dstPath,
            long saveTime, String strLanguage, String dstLanguage) {
        this.id = id;
        this.recodeName = recodeName;
        this.recodePath = recodePath;
        this.strPath = strPath;
        this.dstPath = dstPath;
        this.saveTime = saveTime;
        this.strLanguage = strLanguage;
        this.dstLanguage = dstLanguage;
    }

    public RecodeRelationData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecodeName() {
        return this.recodeName;
    }

    public void setRecodeName(String recodeName) {
        this.recodeName = recodeName;
    }

    public String getRecodePath() {
        return this.recodePath;
    }

    public void setRecodePath(String recodePath) {
        this.recodePath = recodePath;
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

    @Override
    public int describeContents() {
        // Zero reports that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong keeps a null id intact, because the boxed Long is
        // written with a type tag and readValue hands back null for a null entry.
        dest.writeValue(this.id);
        dest.writeString(this.recodeName);
        dest.writeString(this.recodePath);
        dest.writeString(this.strPath);
        dest.writeString(this.dstPath);
        dest.writeLong(this.saveTime);
        dest.writeString(this.strLanguage);
        dest.writeString(this.dstLanguage);
        // The flag goes out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected RecodeRelationData(Parcel in) {
        // Reads must follow the write order above exactly; reading saveTime before dstPath, for
        // example, would shift every later value into the wrong field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.recodeName = in.readString();
        this.recodePath = in.readString();
        this.strPath = in.readString();
        this.dstPath = in.readString();
        this.saveTime = in.readLong();
        this.strLanguage = in.readString();
        this.dstLanguage = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<RecodeRelationData> CREATOR = new Parcelable.Creator<RecodeRelationData>() {
        @Override
        public RecodeRelationData createFromParcel(Parcel source) {
            return new RecodeRelationData(source);
        }

        @Override
        public RecodeRelationData[] newArray(int size) {
            return new RecodeRelationData[size];
        }
    };
}
