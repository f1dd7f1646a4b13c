/*
 * The base exception for any link failure, including the core closing the connection.
 */
package jp.garsaza.garuda.backend.net.exception;

/**
 * Thrown when the link to the core fails or is closed.
 */
public class NetworkException extends Exception {
	public NetworkException(String message) {
		super(message);
	}
}
