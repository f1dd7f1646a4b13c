/*
 * Thrown with the offending JSON line as its message.
 */
package jp.garsaza.garuda.backend.protocol.exception;

/**
 * Thrown for JSON that has no protocol header id.
 */
public class NotAGarudaProtocolException extends Exception {
	public NotAGarudaProtocolException(String message) {
		super(message);
	}
}
