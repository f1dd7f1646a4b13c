/*
 * A bean with id, name and icon path that Jackson fills through its setters, one for each entry in
 * a compatible gadget list.
 */
package jp.garsaza.garuda.backend.POJOs;

/**
 * A gadget that the core lists as compatible with a file, read from JSON.
 */
public class CompatibleGadgetDetails {
	private String id;
	private String name;
	private String iconPath;

	public String getID() {return id;}
	public void setID(String id) {this.id = id;}

	public String getName() {return name;}
	public void setName(String name) {this.name = name;}

	public String getIconPath() {return iconPath;}
	public void setIconPath(String iconPath) {this.iconPath = iconPath;}
}
