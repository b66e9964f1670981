/*
 * Keeps the app's call-handling flags and counters as static fields. Each one is backed by a
 * string entry written through Utility.saveToLoalData with AnsweringMachineApplication.mContext.
 * Every setter updates its field and then persists value+"", so booleans are stored as "true" or
 * "false" and ints as decimal text. Every getter rereads its entry with Utility.getLoalData,
 * parses it, overwrites the cached field and returns that. The stored entry, not the field, is
 * therefore what callers get, and other classes such as IncomingScreen and ReceiveScreen share
 * state by writing and reading these entries.
 */
package com.mellelix.answeringmachine;

import com.mellelix.answeringmachine.utils.Utility;

public class ContantClass
{

	/**
	 * The initial 1 here, and in addType2, addDayCounter and addType, is never returned. Each
	 * getter replaces the field with the parsed stored value before returning it.
	 */
	private static int addType=1;
	private static int leadBoltAddType=1;
	private static String phone;
	private static boolean  sendSMS=false;
	private static boolean  goBack=false;
	private static boolean  rejected=false;
	private static int calltype;
	private static boolean  flag1;
	private static boolean  flag2;
	private static boolean  rejectcall;
	private static boolean  isPlayDelteCount=false;
	private static boolean mSetComeFromRecording=false;
	private static boolean msetAnswerCall=false;
	private static boolean msetflag11,msetflag22;
	private static boolean setonef;
	/**
	 * Code in the package can read this field directly. It only matches storage after setClickFlg
	 * or isClickFlg has run.
	 */
	protected static boolean clickFlg;
	private static int addType2=1;
	private static int addDayCounter=1;
	/**
	 * No method in this class reads these public strings. The accessors below use their own
	 * literal keys, such as "flag1" and "calltype".
	 */
	public static String IsCallRecorded = "call_recorded";
	public static String IsNextCallRecordedGeneralSettings = "next_call_recorded_general_settings";
	public static String IsNextCallRecordedMeetingSettings = "next_call_recorded_meeting_settings";

	public static String AutoDisconnectTime = "Auto Disconnect Time";
	public static String AutoDisconnectCheckBox = "Auto Disconnect CheckBox";

	public static String AutoReplyCheckBoxGeneral = "Auto Reply";
	public static String autoReplyCheckBoxMeeting = "Meeting Auto Reply";

	public static String IsCallRecording = "call_recording";

	public static String replyToWhomGeneralSettings = "whomToReplyGeneral";
	public static String replyToWhomMeetingSettings = "whomToReplyMeeting";

	/**
	 * Unlike the other flags, this one has no backing field and is read from storage on each call.
	 * Boolean.parseBoolean gives true only for the text "true" in any letter case, so a null or
	 * unexpected entry reads as false.
	 */
	public static boolean isSleepingToNormal(){
		return Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isSleepingToNormal"));
	}

	public static void setSleepingToNormal(boolean sleepingToNormal)
	{
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isSleepingToNormal",sleepingToNormal+"");
	}

	public static boolean isFlag1() {
		ContantClass.flag1=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "flag1"));
		return flag1;
	}
	public static void setFlag1(boolean flag1)
	{
		ContantClass.flag1 = flag1;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "flag1",flag1+"");
	}
	public static boolean isFlag2() {
		ContantClass.flag2=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "flag2"));
		return flag2;
	}

	public static void setFlag2(boolean flag2) {
		ContantClass.flag2 = flag2;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "flag2",flag2+"");
	}

	/**
	 * IncomingScreen stores true here for both its answer and reject buttons, and false for its
	 * answering-machine button.
	 */
	public static boolean isRejected() {
		ContantClass.rejected=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isRejected"));
		return rejected;
	}

	public static void setRejected(boolean rejected) {
		ContantClass.rejected = rejected;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isRejected",rejected+"");
	}

	public static int getCalltype() {
		String call=Utility.getLoalData(AnsweringMachineApplication.mContext, "calltype");
		// An empty stored value falls back to "0", so it reads as 0. For example, a stored "3"
		// gives 3. Any other non-numeric text makes Integer.parseInt throw NumberFormatException.
		if(call.equalsIgnoreCase("")||call.equalsIgnoreCase(null))
		{
			call="0";
		}
		calltype=Integer.parseInt(call);
		return calltype;
	}

	public static void setCalltype(int x) {
		calltype = x;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "calltype",x+"");
	}

	public static void setPhoneNumner(String number)
	{
		phone=number;
		// number+"" turns a null number into the text "null", which getPhone would then return as
		// the phone number.
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "phone_number",number+"");
	}
	public static String getPhone() {
		ContantClass.phone = Utility.getLoalData(AnsweringMachineApplication.mContext, "phone_number");;
		return phone;
	}

	public static void setSendSms(boolean b) {
		sendSMS=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "IsSendMessage",b+"");
	}

	/**
	 * IncomingScreen stores false here from each of its buttons, and EnableKeyLock.unLock reads it
	 * inside its posted Runnable.
	 */
	public static boolean isSendSMS() {
		ContantClass.sendSMS=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "IsSendMessage"));
		return sendSMS;
	}

	/**
	 * The onBackPressed overrides of IncomingScreen and ReceiveScreen set this to true. No method
	 * in this class sets it back to false.
	 */
	public static boolean isGoBack() {
		ContantClass.goBack=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "goBack"));
		return goBack;
	}
	public static void setGoBack(boolean t) {
		ContantClass.goBack = t;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "goBack",t+"");
	}

	/**
	 * This flag is stored under "IsCallRejected", a different key from the "isRejected" key used
	 * by isRejected, so the two flags are read and written independently.
	 */
	public static boolean isRejectcall() {
		ContantClass.rejectcall=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "IsCallRejected"));
		return rejectcall;
	}

	public static void setRejectcall(boolean rejectcall) {
		ContantClass.rejectcall = rejectcall;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "IsCallRejected",rejectcall+"");
	}

	public static boolean isPlayDelteCount() {
		ContantClass.isPlayDelteCount=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "IsPlayDelteCount"));
		return isPlayDelteCount;
	}

	public static void setPlayDelteCount(boolean b) {
		ContantClass.isPlayDelteCount=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "IsPlayDelteCount",""+b);
	}
	public static void setComeFromRecording(boolean b) {
		ContantClass.mSetComeFromRecording=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isComeFromRecording",""+b);
	}
	public static boolean isComeFromRecording() {
		ContantClass.mSetComeFromRecording=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isComeFromRecording"));
		return mSetComeFromRecording;
	}
	public static void setAnswerCall(boolean b) {
		ContantClass.msetAnswerCall=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isAnswerCall",""+b);
	}
	public static boolean isAnswerCall() {
		ContantClass.msetAnswerCall=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isAnswerCall"));
		return msetAnswerCall;
	}
	public static void setFlag22(boolean b) {
		ContantClass.msetflag22=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isFlag22",""+b);
	}
	public static void setFlag11(boolean b) {
		ContantClass.msetflag11=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isFlag11",""+b);
	}
	public static boolean isFlag11() {
		ContantClass.msetflag11=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isFlag11"));
		return msetflag11;
	}
	public static boolean isFlag22() {
		ContantClass.msetflag22=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isFlag22"));
		return msetflag22;
	}
	public static void setonef(boolean b) {
		ContantClass.setonef=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isetonef",""+b);
	}
	public static boolean isetonef() {
		ContantClass.setonef=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isetonef"));
		return setonef;
	}
	public static void setClickFlg(boolean b) {
		ContantClass.clickFlg=b;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "isClickFlg",""+b);
	}
	public static boolean isClickFlg() {
		ContantClass.clickFlg=Boolean.parseBoolean(Utility.getLoalData(AnsweringMachineApplication.mContext, "isClickFlg"));
		return clickFlg;
	}
	public static int getAddType() 
	{
		String count=Utility.getLoalData(AnsweringMachineApplication.mContext,"addType");
		// This uses the same empty-to-"0" fallback as getCalltype, so an empty entry yields 0
		// rather than the field's initial 1.
		if(count.equalsIgnoreCase("")||count==null)
		{
			count="0";
		}
		ContantClass.addType=Integer.parseInt(count);
		return addType;
	}

	public static void setAddType(int addType) 
	{
		ContantClass.addType = addType;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "addType",addType+"");
	}
	public static int getAddTypeAirPushORLead() 
	{
		// There is no empty-value fallback here. An empty or non-numeric "addType2" entry makes
		// Integer.parseInt throw NumberFormatException, so a number must have been stored through
		// the setter first.
		ContantClass.addType2=Integer.parseInt(Utility.getLoalData(AnsweringMachineApplication.mContext,"addType2"));
		return addType2;
	}

	public static void setAddTypeAirPushORLead(int addType2)
	
	{
		ContantClass.addType2 = addType2;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "addType2",addType2+"");
	}
	
	public static int getDayCounter() 
	{
		// Like the addType2 getter, this parses "addDayCounter" with no fallback, so a non-numeric
		// entry throws NumberFormatException.
		ContantClass.addDayCounter=Integer.parseInt(Utility.getLoalData(AnsweringMachineApplication.mContext,"addDayCounter"));
		return addDayCounter;
	}

	public static void setDayCounter(int addDayCounter) {
		ContantClass.addDayCounter = addDayCounter;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "addDayCounter",addDayCounter+"");
	}

	public static int getLeadBoltAddType() {
		// This has the same rule: "leadBoltAddType" must already hold decimal text, or
		// Integer.parseInt throws.
		ContantClass.leadBoltAddType=Integer.parseInt(Utility.getLoalData(AnsweringMachineApplication.mContext,"leadBoltAddType"));
		return leadBoltAddType;
	}

	public static void setLeadBoltAddType(int leadBoltAddType) {
		ContantClass.leadBoltAddType = leadBoltAddType;
		Utility.saveToLoalData(AnsweringMachineApplication.mContext, "leadBoltAddType",leadBoltAddType+"");
	}

	
	
	
}
