/*
 * Base for protocol messages, each holding a header and a body; the constructor asks the subclass
 * to create both through initializeHeader and initializeBody.
 */
package jp.garsaza.garuda.backend.protocol;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

public abstract class ProtocolStructure{
	protected ProtocolHeader header;
	protected ProtocolBody body;
	
	/**
	 * Both initializers run inside this constructor, before any subclass field initializers, which
	 * would run afterwards and could overwrite what they set.
	 */
	public ProtocolStructure() {
		initializeHeader();
		initializeBody();
	}
	
	public static class ProtocolHeader{
		private String id;
		@JsonDeserialize(as = String.class)
		private final String version = "0.2";
		
		public ProtocolHeader() {}
		public ProtocolHeader(String id){ this.id = id; }
		
		public String getId() { return id;}
		public void setId(String id) {this.id = id;}
		public String getVersion() { return version; }
	}
	
	public static class ProtocolBody{}
	
	private void setHeader(ProtocolHeader header) {	this.header = header; }
	public ProtocolHeader getHeader() {	return header; }
	
	public abstract void initializeHeader();
	public abstract void initializeBody();
}
