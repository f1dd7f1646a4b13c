/*
 * Thrown with a message when GarudaBackend could not set up its link to the core.
 */
package jp.garsaza.garuda.backend.net.exception;

/**
 * Thrown by GarudaBackend when it could not connect to the core.
 */
public class GarudaConnectionNotInitializedException extends Exception {
	public GarudaConnectionNotInitializedException(String message) {
		super(message);
	}
}
