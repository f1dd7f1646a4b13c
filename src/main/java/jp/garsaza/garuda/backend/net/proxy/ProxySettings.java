/*
 * Holds a proxy's host, port, username and password, set once in the constructor and read through
 * getters. Nothing here checks or changes the values.
 */
package jp.garsaza.garuda.backend.net.proxy;

/**
 * A proxy's host, port and credentials.
 */
public class ProxySettings {
	private final String host;
	private final int port;
	private final String username;
	private final String password;

	public ProxySettings(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public String getHost() {return host;}
	public int getPort() {return port;}
	public String getUsername() {return username;}
	public String getPassword() {return password;}
}
