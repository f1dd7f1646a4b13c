/*
 * Lists the result codes, each with the string id written into a body's result field.
 */
package jp.garsaza.garuda.backend.incomingHandler.responseCodes;

/**
 * Result codes put in a body's result.
 */
public enum GarudaResponseCode {
	/** Done. */
	RC200("200"),
	/** Data resource not found. */
	RC415("415"),
	/** Incomplete request parameters. */
	RC512("512"),
	/** Load failed. */
	RC515("515");

	/**
	 * The string written into the result field, for example "200" for RC200.
	 */
	public final String id;

	private GarudaResponseCode(String id) {
		this.id = id;
	}
}
