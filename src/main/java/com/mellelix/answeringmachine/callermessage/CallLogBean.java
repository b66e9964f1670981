/*
 * Holds one caller-message entry as plain strings, filled either by the seven-argument constructor
 * or through the setters. CallLogProvider uses it both to return rows and to carry values for an
 * insert.
 */
package com.mellelix.answeringmachine.callermessage;

public class CallLogBean {

	private String mCaller, mCallerName, mDuration, mDate;

	private String mStaus;
	private String mRecordedFile;
	private String mId;
	private String mType;

	/**
	 * Sets every field except mId, which can only be set through setId.
	 */
	public CallLogBean(String mCaller, String mCallerName, String mDuration,
			String mDate, String mStaus, String mRecordedFile, String mType) {
		this.mCaller=mCaller;
		this.mCallerName=mCallerName;
		this.mDuration=mDuration;
		this.mDate=mDate;
		this.mStaus=mStaus;
		this.mRecordedFile=mRecordedFile;
		this.mType=mType;
	}

	/**
	 * Empty bean for CallLogProvider.getData, which fills it field by field.
	 */
	public CallLogBean(){}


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

	public void setId(String id) {
		this.mId = id;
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
}
