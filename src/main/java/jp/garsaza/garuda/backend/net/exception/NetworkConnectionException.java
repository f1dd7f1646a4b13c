/*
 * A NetworkException thrown when the connection attempt to the core's port fails.
 */
package jp.garsaza.garuda.backend.net.exception;

/**
 * Thrown when nothing answers on the core's port.
 */
public class NetworkConnectionException extends NetworkException {
	public NetworkConnectionException(String message) {
		super(message);
	}
}
