/*
 * Has one callback that hands over the proxy settings, once a proxy has been found.
 */
package jp.garsaza.garuda.backend.net.proxy.actionListener;

import jp.garsaza.garuda.backend.net.proxy.ProxySettings;

/**
 * Told of the proxy that the environment sets, when the gadget is activated.
 */
public interface GarudaProxyActionListener {
	public void proxyExists(ProxySettings proxySettings);
}
