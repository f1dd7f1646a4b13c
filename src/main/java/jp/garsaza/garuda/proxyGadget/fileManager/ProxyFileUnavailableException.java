/*
 * Checked exception for a settings file that is too short or cannot be read.
 */
package jp.garsaza.garuda.proxyGadget.fileManager;

public class ProxyFileUnavailableException extends Exception{

	public ProxyFileUnavailableException(String message) {
		super(message);
	}
}
