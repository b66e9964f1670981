/*
 * STAND-IN for the answer/reject services of com.everysoft.autoanswer. The "Reject" extra true
 * ends the ringing call, false answers it, through the platform telecom service.
 */
package com.everysoft.autoanswer;

public class CallAnswerReject extends AutoAnswerIntentService {
}
