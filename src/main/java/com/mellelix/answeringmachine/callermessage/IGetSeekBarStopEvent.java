/*
 * Single callback, stopdata, which CallerMessagesDetails implements to relabel its play button.
 */
package com.mellelix.answeringmachine.callermessage;

public interface IGetSeekBarStopEvent {
	public void stopdata();

}
