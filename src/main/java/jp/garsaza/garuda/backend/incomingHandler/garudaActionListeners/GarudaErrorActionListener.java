/*
 * Told of an error in an incoming message. Any argument the error does not have comes as null, and
 * the call arrives on a thread of its own.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners;

/**
 * Told of errors in incoming messages. Response code, protocol class and origin gadget are null
 * where the error has none.
 */
public interface GarudaErrorActionListener {
	public void errorOccurred(String message, String responseCode, Class<?> protocolClass, String originGadgetID, String originGadgetName);
}
