package jp.garsaza.garuda.backend.exception;

/**
 * Thrown when no file was given to send, or it can no longer be read.
 */
public class NoFileToSendException extends Exception {
}
