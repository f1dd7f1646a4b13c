/*
 * Takes one raw incoming line, as text, that no vanilla class matched.
 */
package jp.garsaza.garuda.backend.incomingHandler;

/**
 * Handles a line from the core that is not a vanilla protocol message.
 */
public interface GarudaProtocolHandler {
	public void handleIncomingProtocol(String incoming);
}
