/*
 * Sends each decoded vanilla message to both a request handler and a response handler, which share
 * a single error listener set.
 */
package jp.garsaza.garuda.backend.incomingHandler;

import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

/**
 * Hands vanilla requests and responses to their handlers, which share one set of error listeners.
 */
public class GarudaVanillaProtocolHandler {
	/**
	 * The same set object is handed to both handlers, so a listener added through either one is
	 * told of errors from both.
	 */
	private final Set<GarudaErrorActionListener> errorActionListeners = new HashSet<GarudaErrorActionListener>();
	private final IncomingRequestProtocolHandler requestProtocolHandler = new IncomingRequestProtocolHandler(errorActionListeners);
	private final IncomingResponseProtocolHandler responseProtocolHandler = new IncomingResponseProtocolHandler(errorActionListeners);

	/**
	 * Each handler acts only on its own message types.
	 */
	public void handleIncomingProtocol(ProtocolStructure incoming) {
		// Both handlers get every message; each ignores the types it does not handle, so the order
		// here does not matter.
		requestProtocolHandler.handleIncomingProtocol(incoming);
		responseProtocolHandler.handleIncomingProtocol(incoming);
	}

	/**
	 * Goes through the request handler only because the set is shared; response code and protocol
	 * class are null.
	 */
	public void fireErrorListeners(String message) {
		requestProtocolHandler.fireIncomingErrorListeners(message, null, null);
	}

	public IncomingRequestProtocolHandler getRequestProtocolHandler() {
		return requestProtocolHandler;
	}

	public IncomingResponseProtocolHandler getResponseProtocolHandler() {
		return responseProtocolHandler;
	}
}
