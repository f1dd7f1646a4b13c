/*
 * Keeps one shared Jackson ObjectMapper and uses it both ways. Outgoing protocol messages are
 * written as one JSON string. Incoming lines are handled in two steps: getClassFromJSON reads only
 * the header id to pick a vanilla core-to-gadget class, then getProtocolClassFromJSON maps the
 * whole line onto that class. A null class means the line is not vanilla, and the caller can hand
 * it elsewhere.
 */
package jp.garsaza.garuda.backend.JSON;

import java.io.IOException;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.ActivateGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.backend.protocol.exception.NotAGarudaProtocolException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Turns protocol messages into one JSON line each, and core-to-gadget lines back into messages.
 */
public class GarudaProtocolJSONHandler {
	/**
	 * The only classes getClassFromJSON can return; a header id is matched against their simple
	 * names.
	 */
	private static final Class<?>[] VANILLA_PROTOCOLS = { LoadDataRequest.class, LoadGadgetRequest.class,
			SendNotificationToGadgetRequest.class, ActivateGadgetResponse.class, GetCompatibleGadgetListResponse.class };
	/**
	 * Created lazily by getInstance and then reused for the life of the JVM.
	 */
	private static GarudaProtocolJSONHandler instance;
	private final ObjectMapper mapper = new ObjectMapper();

	private GarudaProtocolJSONHandler() {}

	/**
	 * Synchronized so that two threads asking at once still share one instance.
	 */
	public static synchronized GarudaProtocolJSONHandler getInstance() {
		if (instance == null)
			instance = new GarudaProtocolJSONHandler();
		return instance;
	}

	public String getJSONFromClass(ProtocolStructure message) throws JsonGenerationException, JsonMappingException, IOException {
		return mapper.writeValueAsString(message);
	}

	/**
	 * The vanilla core-to-gadget class that the header id names, or null when it names another message.
	 */
	public Class<?> getClassFromJSON(String json) throws NotAGarudaProtocolException, JsonProcessingException, IOException, ClassNotFoundException {
		// path() gives a missing node rather than null, so a line with no header or no id still
		// reaches the isTextual check.
		JsonNode id = mapper.readTree(json).path("header").path("id");
		// A missing id, or one that is a number or object, throws; for example {"header":{"id":5}}
		// is not a protocol message.
		if (!id.isTextual())
			throw new NotAGarudaProtocolException(json);
		// A linear scan over the five names; for example the id "LoadGadgetRequest" returns
		// LoadGadgetRequest.class.
		for (Class<?> protocol : VANILLA_PROTOCOLS)
			if (protocol.getSimpleName().equals(id.getTextValue()))
				return protocol;
		// A textual id that names no vanilla class, for example a plugin's own message, gives null
		// rather than an exception.
		return null;
	}

	/**
	 * The class should be the one getClassFromJSON chose for the same line, otherwise fields may
	 * fail to map.
	 */
	public <T> T getProtocolClassFromJSON(String json, Class<T> protocolClass) throws JsonProcessingException, IOException {
		return mapper.readValue(json, protocolClass);
	}
}
