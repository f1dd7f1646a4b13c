/*
 * Implements every notification callback with an empty body. A gadget can then subclass it and
 * override only the codes it acts on, such as terminateGadget, instead of writing all three
 * methods.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.adapters;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.SendNotificationToGadgetRequestActionListener;

/**
 * All callbacks do nothing, so a subclass overrides only the notifications it handles.
 */
public class SendNotificationToGadgetRequestAdapter implements SendNotificationToGadgetRequestActionListener {
	@Override public void bringGadgetToFront(String notificationCode, String notificationMessage) {}
	@Override public void handleErrorFromCore(String notificationCode, String notificationMessage) {}
	@Override public void terminateGadget(String notificationCode, String notificationMessage) {}
}
