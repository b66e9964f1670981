/*
 * Holds one profile row, the entity DaoSession registers with ProfileSettingsDao: a Long id and
 * six string settings, each read and written through a matching getter and setter. There is no
 * logic; the full constructor fills every field, the id-only one leaves the six strings null, and
 * the no-argument one leaves everything null.
 */
package com.mellelix.newappp;

public class ProfileSettings {

    /**
     * Boxed Long, so the id can be null, as the no-argument constructor leaves it.
     */
    private Long id;

    /**
     * Every setting, including ones that read as times or statuses, is a plain String with no
     * parsing or checks here, so any format, empty text or null is accepted.
     */
    private String ProfileName;
    private String AutoDisconnectTime;
    private String WhomToReply;
    private String NextCallRecord;
    private String Message;
    private String SleepingStatus;


    /**
     * Every parameter after id is a String, so two swapped arguments still compile and silently
     * land in the wrong fields; keep the order shown.
     */
    public ProfileSettings(Long id, String ProfileName, String AutoDisconnectTime,
                           String WhomToReply, String NextCallRecord, String Message,
                           String SleepingStatus) {
        this.id = id;
        this.ProfileName = ProfileName;
        this.AutoDisconnectTime = AutoDisconnectTime;
        this.WhomToReply = WhomToReply;
        this.NextCallRecord = NextCallRecord;
        this.Message = Message;
        this.SleepingStatus = SleepingStatus;
    }

    /**
     * Leaves all six settings null until setters fill them.
     */
    public ProfileSettings(Long id) {
        this.id = id;
    }

    public ProfileSettings() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProfileName() {
        return this.ProfileName;
    }

    public void setProfileName(String ProfileName) {
        this.ProfileName = ProfileName;
    }

    public String getAutoDisconnectTime() {
        return this.AutoDisconnectTime;
    }

    public void setAutoDisconnectTime(String AutoDisconnectTime) {
        this.AutoDisconnectTime = AutoDisconnectTime;
    }

    public String getWhomToReply() {
        return this.WhomToReply;
    }

    public void setWhomToReply(String WhomToReply) {
        this.WhomToReply = WhomToReply;
    }

    public String getNextCallRecord() {
        return this.NextCallRecord;
    }

    public void setNextCallRecord(String NextCallRecord) {
        this.NextCallRecord = NextCallRecord;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getSleepingStatus() {
        return this.SleepingStatus;
    }

    public void setSleepingStatus(String SleepingStatus) {
        this.SleepingStatus = SleepingStatus;
    }

}
