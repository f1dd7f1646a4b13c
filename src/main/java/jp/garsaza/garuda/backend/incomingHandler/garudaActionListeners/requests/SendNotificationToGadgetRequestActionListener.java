/*
 * Has one callback for each of the three codes in GarudaNotificationCode: 602 bring to front, 603
 * core error, 604 terminate. Each gets the code and the message.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

/**
 * Receives the core's notifications, one method a notification code.
 */
public interface SendNotificationToGadgetRequestActionListener {
	public void bringGadgetToFront(String notificationCode, String notificationMessage);
	public void handleErrorFromCore(String notificationCode, String notificationMessage);
	public void terminateGadget(String notificationCode, String notificationMessage);
}
