/*
 * Keeps one set of proxy settings (host, port, username, password) in the file proxy.settings,
 * resolved against the working directory, with one "KEY:value" line per entry. The constructor
 * loads that file only if it exists, so getProxySettings returns null until a load succeeds or
 * updateProxySettings is called. updateProxySettings changes only the in-memory settings, and
 * writeFile then saves them, so one of those two must come before writeFile. deleteFile removes
 * the file but keeps the settings in memory.
 */
package jp.garsaza.garuda.proxyGadget.fileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.garsaza.garuda.backend.net.proxy.ProxySettings;

import org.apache.commons.io.IOUtils;

public class ProxyFileManager {

	private static final String DEFAULT_PROXY_SETTING_FILE = "proxy.settings";

	/**
	 * Each prefix ends in ':', and the loader uses that last character to find where the value
	 * begins.
	 */
	private static final String DEFAULT_PROXY_SETTING_HOST = "HOST:";
	private static final String DEFAULT_PROXY_SETTING_PORT = "PORT:";
	private static final String DEFAULT_PROXY_SETTING_USERNAME = "USR:";
	private static final String DEFAULT_PROXY_SETTING_PASSWORD = "PASS:";
	private File proxyFile;
	private ProxySettings proxySettings = null;

	/*
	 * Constructors
	 */

	public ProxyFileManager() throws ProxyFileUnavailableException {
		proxyFile = new File(DEFAULT_PROXY_SETTING_FILE);

		if (proxyFile.exists()) {
			loadFile();
		}

	}

	public ProxySettings getProxySettings() {
		return proxySettings;
	}

	/*
	 * Load Proxy Settings from file if Exists
	 */
	private void loadFile() throws ProxyFileUnavailableException {
		String host = null;
		String username = null;
		String password = null;
		int port = 0;

		/*
		 * Get Entries from File
		 */
		InputStream fis = null;
		try {
			fis = new FileInputStream(proxyFile);
			List<String> fileLines = IOUtils.readLines(fis);
			fis.close();

			// Only the line count is checked: two or more lines pass even if keys are missing,
			// leaving host, username and password null and port 0.
			if (fileLines.size() < 2) {
				throw new ProxyFileUnavailableException(
						"File entries too short (" + fileLines.size() + ")");
			}

			// Lines matching no prefix are ignored, and a repeated key overwrites the earlier
			// value.
			for (String line : fileLines) {
				if (line.startsWith(DEFAULT_PROXY_SETTING_HOST)) {
					// The value starts after the first ':' in the line; since the line begins with
					// "HOST:", "HOST:proxy.local" gives "proxy.local", and "PASS:a:b" would give
					// "a:b".
					host = line.substring(line
							.indexOf(DEFAULT_PROXY_SETTING_HOST.substring(
									DEFAULT_PROXY_SETTING_HOST.length() - 1,
									DEFAULT_PROXY_SETTING_HOST.length())) + 1);
				}
				try {
					if (line.startsWith(DEFAULT_PROXY_SETTING_PORT)) {
						// No trimming is done, so "PORT:8080" gives 8080 but "PORT: 8080" fails
						// and ends in the unchecked IllegalStateException, which escapes the
						// constructor.
						port = Integer
								.valueOf(line.substring(line
										.indexOf(DEFAULT_PROXY_SETTING_PORT
												.substring(
														DEFAULT_PROXY_SETTING_PORT
																.length() - 1,
														DEFAULT_PROXY_SETTING_PORT
																.length())) + 1));
					}

				} catch (NumberFormatException exc) {
					throw new IllegalStateException("Not a valid port Number");
				}
				if (line.startsWith(DEFAULT_PROXY_SETTING_USERNAME)) {
					username = line.substring(line
							.indexOf(DEFAULT_PROXY_SETTING_USERNAME.substring(
									DEFAULT_PROXY_SETTING_USERNAME.length() - 1,
									DEFAULT_PROXY_SETTING_USERNAME.length())) + 1);
				}
				if (line.startsWith(DEFAULT_PROXY_SETTING_PASSWORD)) {
					password = line.substring(line
							.indexOf(DEFAULT_PROXY_SETTING_PASSWORD.substring(
									DEFAULT_PROXY_SETTING_PASSWORD.length() - 1,
									DEFAULT_PROXY_SETTING_PASSWORD.length())) + 1);
				}
			}
			proxySettings = new ProxySettings(host, port, username, password);
		} catch (IOException e) {
			e.printStackTrace();
			// ProxyFileUnavailableException is raised only when the stream was opened and then
			// closes cleanly; if opening failed, fis is null, nothing is thrown and proxySettings
			// stays null.
			if (fis != null)
				try {
					fis.close();
					throw new ProxyFileUnavailableException(
							"Could not read ProxyFile");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}

	}

	/**
	 * A later writeFile recreates the file from the settings still held in memory.
	 */
	public void deleteFile() {
		if (proxyFile.exists()) {
			proxyFile.delete();
		}
	}

	public void updateProxySettings(String host, int port, String username,
			String password) throws IllegalArgumentException {
		proxySettings = new ProxySettings(host, port, username, password);
	}

	public void writeFile() throws FileNotFoundException,
			ProxyFileNotCreatedException {

		// proxySettings must be set before this call; the file is opened, and truncated, only once
		// the text is built.
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(DEFAULT_PROXY_SETTING_HOST
				+ proxySettings.getHost() + "\n");
		strBuild.append(DEFAULT_PROXY_SETTING_PORT
				+ proxySettings.getPort() + "\n");
		// Host and port lines are always written, so the file has at least two lines and passes
		// the loader's minimum.
		if (proxySettings.getUsername() != null
				&& !proxySettings.getUsername().equals("")) {
			strBuild.append(DEFAULT_PROXY_SETTING_USERNAME
					+ proxySettings.getUsername() + "\n");
		}
		if (proxySettings.getPassword() != null
				&& !proxySettings.getPassword().equals("")) {
			strBuild.append(DEFAULT_PROXY_SETTING_PASSWORD
					+ proxySettings.getPassword() + "\n");
		}
		FileOutputStream fos = new FileOutputStream(proxyFile);
		try {
			IOUtils.write(strBuild.toString(), fos);

		} catch (IOException e) {
			// On a failed write the stream is closed and a message-less
			// ProxyFileNotCreatedException is thrown; a failed close prints the write error.
			try {
				fos.close();
			} catch (IOException e1) {
				e.printStackTrace();
			}
			throw new ProxyFileNotCreatedException();
		}
		// Once the write has succeeded, a close failure is only printed and the method returns
		// normally.
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
