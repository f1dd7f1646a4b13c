/*
 * A plugin first gets the connection and the gadget's id and name through register. It then gets,
 * through handleIncomingProtocol and handleNotificationFromCore, the lines and notification codes
 * that the vanilla handler does not handle.
 */
package jp.garsaza.garuda.backend.plugin;

import jp.garsaza.garuda.backend.incomingHandler.GarudaProtocolHandler;
import jp.garsaza.garuda.backend.net.Connection;

/**
 * A secondary protocol handler that a gadget registers with GarudaBackend. It gets the lines and
 * notification codes that the vanilla handler does not know.
 */
public interface ProtocolHandlerPlugin extends GarudaProtocolHandler {
	public void register(Connection connection, String gadgetId, String gadgetName);
	public void handleNotificationFromCore(String notificationCode);
}
