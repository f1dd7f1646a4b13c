/*
 * Every gadget-to-core body extends this one, so each outgoing message carries the sending
 * gadget's id and name beside its own fields.
 */
package jp.garsaza.garuda.backend.protocol;

/**
 * Body of every gadget-to-core message: the gadget that sends it.
 */
public class GadgetToCoreProtocolBody extends ProtocolStructure.ProtocolBody {
	private String sourceGadgetID;
	private String sourceGadgetName;

	public String getSourceGadgetID() {return sourceGadgetID;}
	public void setSourceGadgetID(String sourceGadgetID) {this.sourceGadgetID = sourceGadgetID;}

	public String getSourceGadgetName() {return sourceGadgetName;}
	public void setSourceGadgetName(String sourceGadgetName) {this.sourceGadgetName = sourceGadgetName;}
}
