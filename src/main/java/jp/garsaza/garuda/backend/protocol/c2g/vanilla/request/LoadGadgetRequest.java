/*
 * Holds the core's request to load a gadget. After initializeHeader and initializeBody, the header
 * id is the class name and the body has empty fields. The body's four fields match
 * LoadableGadgetDetails, so a handler can build that record from them.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.request;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadGadgetRequest extends ProtocolStructure {

	public void initializeHeader() {
		// The header id is the simple class name, "LoadGadgetRequest".
		header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	public void initializeBody() {
		body = new LoadGadgetRequestBody();
	}

	/**
	 * All four fields stay null until set or filled by Jackson.
	 */
	public static class LoadGadgetRequestBody extends ProtocolStructure.ProtocolBody {
		private String loadableGadgetID;
		private String loadableGadgetName;
		private String loadableGadgetEntryPoint;
		private String loadableGadgetSourcePath;

		public String getLoadableGadgetID() {return loadableGadgetID;}
		public void setLoadableGadgetID(String loadableGadgetID) {this.loadableGadgetID = loadableGadgetID;}

		public String getLoadableGadgetName() {return loadableGadgetName;}
		public void setLoadableGadgetName(String loadableGadgetName) {this.loadableGadgetName = loadableGadgetName;}

		public String getLoadableGadgetEntryPoint() {return loadableGadgetEntryPoint;}
		public void setLoadableGadgetEntryPoint(String loadableGadgetEntryPoint) {this.loadableGadgetEntryPoint = loadableGadgetEntryPoint;}

		public String getLoadableGadgetSourcePath() {return loadableGadgetSourcePath;}
		public void setLoadableGadgetSourcePath(String loadableGadgetSourcePath) {this.loadableGadgetSourcePath = loadableGadgetSourcePath;}
	}

	/**
	 * The setter's parameter type keeps any other body type out.
	 */
	public void setBody(LoadGadgetRequestBody body) {
		this.body = body;
	}

	/**
	 * The cast holds only while the body was set by initializeBody or setBody; otherwise it throws
	 * ClassCastException.
	 */
	public LoadGadgetRequestBody getBody() {
		return (LoadGadgetRequestBody) body;
	}
}
