/*
 * Holds one sent-message record, registered with SentMessageDetailsDao in DaoSession: a nullable
 * Long id plus caller number, caller name and date, all Strings with plain getters and setters.
 */
package com.mellelix.newappp;

public class SentMessageDetails {

    private Long id ;

    private String mCallerNo;
    private String mCallerName;
    /**
     * The date is kept as text; nothing here parses or checks its format.
     */
    private String mDate;


    /**
     * The three values after id are all Strings, so a swapped order compiles and stores them in
     * the wrong fields.
     */
    public SentMessageDetails(Long id, String mCallerNo, String mCallerName,
                              String mDate) {
        this.id = id;
        this.mCallerNo = mCallerNo;
        this.mCallerName = mCallerName;
        this.mDate = mDate;
    }

    public SentMessageDetails(Long id) {
        this.id = id;
    }

    public SentMessageDetails() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMCallerNo() {
        return this.mCallerNo;
    }

    public void setMCallerNo(String mCallerNo) {
        this.mCallerNo = mCallerNo;
    }

    public String getMCallerName() {
        return this.mCallerName;
    }

    public void setMCallerName(String mCallerName) {
        this.mCallerName = mCallerName;
    }

    public String getMDate() {
        return this.mDate;
    }

    public void setMDate(String mDate) {
        this.mDate = mDate;
    }

}
