/*
 * Routes incoming protocol requests to registered listeners. handleIncomingProtocol picks a
 * handler by the message's runtime type. Each handler checks the request body and reports a bad
 * request through the inherited error listeners with a response code. Otherwise it starts one new
 * thread per registered listener, so listeners run concurrently and in no defined order. The
 * listener sets stay null until the first add, so a handler does nothing further when no listener
 * has been registered.
 */
package jp.garsaza.garuda.backend.incomingHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.POJOs.LoadableGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.SendNotificationToGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.notificationCodes.GarudaNotificationCode;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;

import org.apache.commons.io.IOUtils;

public class IncomingRequestProtocolHandler extends IncomingProtocolHandlerErrorModule {

	// Listener Sets
	private Set<LoadDataRequestActionListener> loadDataRequestActionListeners;
	private Set<SendNotificationToGadgetRequestActionListener> sendNotificationToGadgetRequestActionListeners;
	private Set<LoadGadgetRequestActionListener> loadGadgetRequestActionListeners;

	public IncomingRequestProtocolHandler(Set<GarudaErrorActionListener> errorActionListeners) {
		super(errorActionListeners);
	}

	/**
	 * A message of any other type falls through all three checks and is dropped without an error.
	 */
	public void handleIncomingProtocol(ProtocolStructure incoming) {
		if (incoming instanceof LoadDataRequest)
			handleIncomingDataRequest((LoadDataRequest)incoming);
		else if (incoming instanceof LoadGadgetRequest)
			handleIncomingLoadGadgetRequest((LoadGadgetRequest)incoming);
		else if (incoming instanceof SendNotificationToGadgetRequest)
			handleIncomingSendNotificationToGadgetRequest((SendNotificationToGadgetRequest)incoming);
	}
	
	private void handleIncomingDataRequest(final LoadDataRequest incoming) {
		// Data Request requires originator id and name
		if(incoming.getBody().getOriginGadgetID() == null || incoming.getBody().getOriginGadgetName() == null){
			// The origin values are passed on even though one or both is null here, so error
			// listeners must accept null arguments.
			fireIncomingErrorListeners("Incomplete Request Parameters.", GarudaResponseCode.RC512.id, incoming.getClass(), incoming.getBody().getOriginGadgetID(), incoming.getBody().getOriginGadgetName());
			return;
		}
		
		//Data request is null.
		if(incoming.getBody().getData() == null){
			fireIncomingErrorListeners("Data Resource not found.", GarudaResponseCode.RC415.id, incoming.getClass(), incoming.getBody().getOriginGadgetID(), incoming.getBody().getOriginGadgetName());
			return;
		}
		
		// When isStream is set, data holds the content itself and is wrapped as an InputStream;
		// otherwise data is a file path that must exist.
		if(incoming.getBody().isIsStream()){
			if(loadDataRequestActionListeners != null)
				for (final LoadDataRequestActionListener loadDataListener : loadDataRequestActionListeners){
					// Each listener gets its own thread and its own stream built from the same
					// string, so one listener reading its stream does not consume another
					// listener's stream.
					new Thread(){
						public void run() {
							loadDataListener.loadDataRequestReceivedAsStream(IOUtils.toInputStream(incoming.getBody().getData()), incoming.getBody().getOriginGadgetID(), incoming.getBody().getOriginGadgetName());
						};
					}.start();
				}
		}else{
			File file = new File(incoming.getBody().getData());
			// The existence check runs once, before any thread starts; each thread later builds
			// its own File from the same path when it runs.
			if(!file.exists()){
				fireIncomingErrorListeners("Data Resource not found.", GarudaResponseCode.RC415.id, incoming.getClass(), incoming.getBody().getOriginGadgetID(), incoming.getBody().getOriginGadgetName());
				return;
			}
			if(loadDataRequestActionListeners != null)
				for (final LoadDataRequestActionListener loadDataListener : loadDataRequestActionListeners){
					new Thread(){
						public void run() {
							loadDataListener.loadDataRequestReceivedAsFile(new File(incoming.getBody().getData()), incoming.getBody().getOriginGadgetID(), incoming.getBody().getOriginGadgetName());
						}
					}.start();
				}
		}
	}

	/**
	 * Listener Methods for Load Data Request Action.
	 */
	public boolean addLoadDataRequestActionListener(LoadDataRequestActionListener loadDataRequestActionListener) {
		// Returns false for a null listener, and also for one already registered, since
		// HashSet.add rejects duplicates.
		if (loadDataRequestActionListener == null)
			return false;

		if (loadDataRequestActionListeners == null)
			loadDataRequestActionListeners = new HashSet<LoadDataRequestActionListener>();
		return loadDataRequestActionListeners.add(loadDataRequestActionListener);
	}
	
	public boolean removeLoadDataRequestActionListener(LoadDataRequestActionListener loadDataRequestActionListener) {
		// Returns false when nothing was ever added, because the set has not been created yet.
		if (loadDataRequestActionListener == null || loadDataRequestActionListeners == null)
			return false;
		
		return loadDataRequestActionListeners.remove(loadDataRequestActionListener);
	}
	/**
	 * End of Listener Methods for Load Data Request Action.
	 */

	private void handleIncomingSendNotificationToGadgetRequest(final SendNotificationToGadgetRequest incoming) {
		if(sendNotificationToGadgetRequestActionListeners != null)
		for (final SendNotificationToGadgetRequestActionListener notificationListener : sendNotificationToGadgetRequestActionListeners){
			// The type is compared inside the loop, so with no listeners nothing is checked. A
			// type other than NC602, NC603 or NC604 reaches no listener and fires no error. For
			// example, with two listeners and type NC603, two threads each call
			// handleErrorFromCore.
			if(GarudaNotificationCode.NC602.id.equals(incoming.getBody().getType())){
				new Thread(){
					public void run() {
						notificationListener.bringGadgetToFront(incoming.getBody().getType(), incoming.getBody().getMessage());
					}
				}.start();
			}else if(GarudaNotificationCode.NC603.id.equals(incoming.getBody().getType())){
				new Thread(){
					public void run() {
						notificationListener.handleErrorFromCore(incoming.getBody().getType(), incoming.getBody().getMessage());
					}
				}.start();
			}else if(GarudaNotificationCode.NC604.id.equals(incoming.getBody().getType())){
				new Thread(){
					public void run() {
						notificationListener.terminateGadget(incoming.getBody().getType(), incoming.getBody().getMessage());
					}
				}.start();
			}
		}
	}

	/**
	 * Listener Methods for Send Notification to Gadget Request Action.
	 */
	public boolean addSendNotificationToGadgetRequestActionListener(SendNotificationToGadgetRequestActionListener sendNotificationToGadgetRequestActionListener) {
		if (sendNotificationToGadgetRequestActionListener == null)
			return false;

		if (sendNotificationToGadgetRequestActionListeners == null)
			sendNotificationToGadgetRequestActionListeners = new HashSet<SendNotificationToGadgetRequestActionListener>();
		return sendNotificationToGadgetRequestActionListeners.add(sendNotificationToGadgetRequestActionListener);
	}
	
	public boolean removeSendNotificationToGadgetRequestActionListener(SendNotificationToGadgetRequestActionListener sendNotificationToGadgetRequestActionListener) {
		if (sendNotificationToGadgetRequestActionListener == null || sendNotificationToGadgetRequestActionListeners == null)
			return false;

		return sendNotificationToGadgetRequestActionListeners.remove(sendNotificationToGadgetRequestActionListener);
	}
	/**
	 * End of Listener Methods for Send Notification to Gadget Request Action.
	 */
	

	private void handleIncomingLoadGadgetRequest(final LoadGadgetRequest incoming) {
		// All four fields must be non-null and non-empty; an empty entry point alone is enough to
		// reject the request with RC512.
		if(incoming.getBody().getLoadableGadgetEntryPoint() == null || 
				incoming.getBody().getLoadableGadgetEntryPoint().equals("") || 
				incoming.getBody().getLoadableGadgetID() == null ||
				incoming.getBody().getLoadableGadgetID().equals("") || 
				incoming.getBody().getLoadableGadgetSourcePath() == null ||
				incoming.getBody().getLoadableGadgetSourcePath().equals("") ||
				incoming.getBody().getLoadableGadgetName() == null ||
				incoming.getBody().getLoadableGadgetName().equals("")){
			// Unlike the load-data errors, this one carries no origin gadget values.
			fireIncomingErrorListeners("Incomplete Request Parameters.", GarudaResponseCode.RC512.id, incoming.getClass());
			return;
		}
		
		if(loadGadgetRequestActionListeners != null)
			for (final LoadGadgetRequestActionListener loadGadgetListener : loadGadgetRequestActionListeners)
				new Thread(){
					public void run() {
						// Each listener thread builds its own LoadableGadgetDetails from the body
						// fields when it runs.
						loadGadgetListener.loadGadgetRequest(new LoadableGadgetDetails(incoming.getBody().getLoadableGadgetID(),
								incoming.getBody().getLoadableGadgetName(),
								incoming.getBody().getLoadableGadgetEntryPoint(),
								incoming.getBody().getLoadableGadgetSourcePath()));
					}
				}.start();
	}

	/**
	 * Listener Methods for Load Gadget Request Action.
	 */
	public boolean addLoadGadgetRequestActionListener(LoadGadgetRequestActionListener loadGadgetRequestActionListener) {
		// Same rules as the load-data pair: a null or already registered listener gives false.
		if (loadGadgetRequestActionListener == null)
			return false;

		if (loadGadgetRequestActionListeners == null)
			loadGadgetRequestActionListeners = new HashSet<LoadGadgetRequestActionListener>();
		return loadGadgetRequestActionListeners.add(loadGadgetRequestActionListener);
	}
	
	public boolean removeLoadGadgetRequestActionListener(LoadGadgetRequestActionListener loadGadgetRequestActionListener) {
		// Returns false if no load-gadget listener was ever added.
		if (loadGadgetRequestActionListener == null || loadGadgetRequestActionListeners == null)
			return false;

		return loadGadgetRequestActionListeners.remove(loadGadgetRequestActionListener);
	}
	/**
	 * End of Listener Methods for Load Gadget Request Action.
	 */
}
