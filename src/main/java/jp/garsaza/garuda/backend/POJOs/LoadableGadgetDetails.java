/*
 * An immutable record of the gadget that the core asks to load: its id, name, entry point and
 * source path, all set once by the constructor.
 */
package jp.garsaza.garuda.backend.POJOs;

/**
 * A gadget that the core asks this gadget to load.
 */
public class LoadableGadgetDetails {
	private final String id;
	private final String name;
	private final String entryPoint;
	private final String sourcePath;

	/**
	 * The arguments are four Strings in the order id, name, entry point, source path, so swapping
	 * two still compiles.
	 */
	public LoadableGadgetDetails(String id, String name, String entryPoint, String sourcePath) {
		this.id = id;
		this.name = name;
		this.entryPoint = entryPoint;
		this.sourcePath = sourcePath;
	}

	public String getID() {return id;}
	public String getName() {return name;}
	public String getEntryPoint() {return entryPoint;}
	public String getSourcePath() {return sourcePath;}
}
