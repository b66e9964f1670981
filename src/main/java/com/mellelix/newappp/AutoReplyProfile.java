/*
 * Plain data holder that AutoReplyProfileDao fills from and writes to the AUTO_REPLY_PROFILE
 * table, one field per column.
 */
package com.mellelix.newappp;

/**
 * Entity row for the auto-reply choices of one profile (Home is "General Settings" or "Meeting").
 */
public class AutoReplyProfile {

    /**
     * Null until the row is inserted; AutoReplyProfileDao then sets it to the new row id.
     */
    private Long id;
    private String home;
    private String whomToReply;
    /**
     * Text, not a boolean; the table stores it in a TEXT column as given.
     */
    private String nextCallRecord;
    private String message;

    public AutoReplyProfile() {
    }

    /**
     * Argument order matches the column order that AutoReplyProfileDao.readEntity reads by cursor
     * offset.
     */
    public AutoReplyProfile(Long id, String home, String whomToReply, String nextCallRecord,
                            String message) {
        this.id = id;
        this.home = home;
        this.whomToReply = whomToReply;
        this.nextCallRecord = nextCallRecord;
        this.message = message;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHome() {
        return this.home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getWhomToReply() {
        return this.whomToReply;
    }

    public void setWhomToReply(String whomToReply) {
        this.whomToReply = whomToReply;
    }

    public String getNextCallRecord() {
        return this.nextCallRecord;
    }

    public void setNextCallRecord(String nextCallRecord) {
        this.nextCallRecord = nextCallRecord;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
