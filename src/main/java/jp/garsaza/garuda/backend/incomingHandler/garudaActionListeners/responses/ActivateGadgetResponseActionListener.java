/*
 * Gets the result code and originator id that the core sends back for an activation request.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

/**
 * Receives the core's answer to an activation request.
 */
public interface ActivateGadgetResponseActionListener {
	public void activateGadgetResponseReceived(String result, String originatorID);
}
