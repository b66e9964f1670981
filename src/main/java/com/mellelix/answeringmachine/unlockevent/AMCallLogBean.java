/*
 * Holds one answering-machine log entry as string fields, plus an AudioSeekBarController used for
 * playback of that entry. The ten-argument constructor fills every string field except the id;
 * setId sets the id, and setSeekBar attaches the controller separately. Values are stored as given
 * without checks, so any field may be null.
 */
package com.mellelix.answeringmachine.unlockevent;

import com.mellelix.answeringmachine.callhandle.AudioSeekBarController;

public class AMCallLogBean{
	
	private String mId;

	private String mCaller;

	private String mDate;

	private String mCallerName;

	private String mDuration;

	private String mStaus;
	
	private String mRecordedFile;

	private String mType;
    
	private String mMessage;
	/**
	 * AMSmallPopUP treats the value "2" specially: those entries are left out of its list and its
	 * text-message count.
	 */
	private String mMessageType;
	/**
	 * AMSmallPopUP compares this against "1" and "0". Rows flagged "1" display the message text,
	 * and other rows display the duration.
	 */
	private String mMessageFlag;
	private AudioSeekBarController mseekBar;
	
	public AudioSeekBarController getSeekBar() {
		return mseekBar;
	}
	public void setSeekBar(AudioSeekBarController mseekBar) {
		this.mseekBar = mseekBar;
	}
	
	/**
	 * AMSmallPopUP passes cursor columns 1 to 10 in this parameter order, so column 9 becomes
	 * mMessageType and column 10 becomes mMessageFlag.
	 */
	public AMCallLogBean(String mCaller,String mCallerName,String mDate,
			String mDuration,String mRecordedFile,String mStaus,String mType,
			String mMessage,String mMessageType,String mMessageFlag
			) {
        this.mCaller=mCaller;
        this.mCallerName=mCallerName;
        this.mDuration=mDuration;
        this.mDate=mDate;
        this.mStaus=mStaus;
        this.mRecordedFile=mRecordedFile;
        this.mType=mType;
        this.mMessage=mMessage;
        this.mMessageType=mMessageType;
        this.mMessageFlag=mMessageFlag;
      
	}
	
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public AMCallLogBean() {
	}
	public String getmCaller() {
		return mCaller;
	}
	public void setmCaller(String mCaller) {
		this.mCaller = mCaller;
	}
	public String getmDate() {
		return mDate;
	}
	public void setmDate(String mDate) {
		this.mDate = mDate;
	}
	public String getmCallerName() {
		return mCallerName;
	}
	public void setmCallerName(String mCallerName) {
		this.mCallerName = mCallerName;
	}
	public String getmDuration() {
		return mDuration;
	}
	public void setmDuration(String mDuration) {
		this.mDuration = mDuration;
	}
	public String getmStaus() {
		return mStaus;
	}
	public void setmStaus(String mStaus) {
		this.mStaus = mStaus;
	}
	/**
	 * Neither constructor sets the id, so it stays null until this is called.
	 */
	public void setId(String mId) {
		this.mId = mId;
	}

	public String getmRecordedFile() {
		return mRecordedFile;
	}

	public void setmRecordedFile(String mRecordedFile) {
		this.mRecordedFile = mRecordedFile;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmMessage() {
		return mMessage;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public String getmMessageType() {
		return mMessageType;
	}

	public void setmMessageType(String mMessageType) {
		this.mMessageType = mMessageType;
	}

	public String getmMessageFlag() {
		return mMessageFlag;
	}

	public void setmMessageFlag(String mMessageFlag) {
		this.mMessageFlag = mMessageFlag;
	}
	
	

}
