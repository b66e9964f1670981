/*
 * Plain data holder for one CALLER_MESSAGE_DETAILS row, filled and written by
 * CallerMessageDetailsDao; all fields but id and mType are text.
 */
package com.mellelix.newappp;

/**
 * Entity row for one stored call. mRecordedFile is "N" for an answering-machine message and "Y"
 * for a recorded call; mDate is the epoch milliseconds that also name the call's ".mp3" file.
 */
public class CallerMessageDetails {

    /**
     * Null until inserted; the DAO then sets it to the new row id.
     */
    private Long id;
    private String mCallerName;
    private String mCaller;
    /**
     * Because this is text, ordering on this column compares strings, which follows time order
     * only while the millisecond values have the same number of digits.
     */
    private String mDate;
    private String mDuration;
    private String mRecordedFile;
    private String mStatus;
    /**
     * Nullable: a null stays NULL in the table, while true and false are stored as 1 and 0.
     */
    private Boolean mType;

    public CallerMessageDetails() {
    }

    /**
     * Parameter order is the column order that CallerMessageDetailsDao.readEntity reads by cursor
     * offset, so swapping two String arguments compiles but fills the wrong fields.
     */
    public CallerMessageDetails(Long id, String mCallerName, String mCaller, String mDate,
                                String mDuration, String mRecordedFile, String mStatus,
                                Boolean mType) {
        this.id = id;
        this.mCallerName = mCallerName;
        this.mCaller = mCaller;
        this.mDate = mDate;
        this.mDuration = mDuration;
        this.mRecordedFile = mRecordedFile;
        this.mStatus = mStatus;
        this.mType = mType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMCallerName() {
        return this.mCallerName;
    }

    public void setMCallerName(String mCallerName) {
        this.mCallerName = mCallerName;
    }

    public String getMCaller() {
        return this.mCaller;
    }

    public void setMCaller(String mCaller) {
        this.mCaller = mCaller;
    }

    public String getMDate() {
        return this.mDate;
    }

    public void setMDate(String mDate) {
        this.mDate = mDate;
    }

    public String getMDuration() {
        return this.mDuration;
    }

    public void setMDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getMRecordedFile() {
        return this.mRecordedFile;
    }

    public void setMRecordedFile(String mRecordedFile) {
        this.mRecordedFile = mRecordedFile;
    }

    public String getMStatus() {
        return this.mStatus;
    }

    public void setMStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public Boolean getMType() {
        return this.mType;
    }

    public void setMType(Boolean mType) {
        this.mType = mType;
    }

}
