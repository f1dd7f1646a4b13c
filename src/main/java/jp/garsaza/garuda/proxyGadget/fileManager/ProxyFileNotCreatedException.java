/*
 * Checked exception thrown by writeFile when writing the settings file fails.
 */
package jp.garsaza.garuda.proxyGadget.fileManager;

public class ProxyFileNotCreatedException extends Exception {
	 public ProxyFileNotCreatedException() {
	}

	 public ProxyFileNotCreatedException(String message) {
	     super(message);
	 }

}
