/*
 * Connects a gadget to the Garuda Core over a local socket on port 9000 and serves as the entry
 * point for talking to it. The constructor opens the connection and starts a background thread
 * that reads one line at a time. That thread turns known JSON messages into protocol objects for
 * the vanilla handler, and hands unlisted notification codes and lines with no matching class to
 * each registered plugin on its own thread. Outgoing methods fill a request or response body with
 * this gadget's id and name and write it to the same connection. The running flag, the connection
 * and the plugin set are shared between the reader thread and callers, and activateGadget may
 * replace the connection and start a new reader.
 */
package jp.garsaza.garuda.backend;

import com.apple.eawt.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JFrame;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;
import jp.garsaza.garuda.backend.incomingHandler.GarudaProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.GarudaVanillaProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.adapters.SendNotificationToGadgetRequestAdapter;
import jp.garsaza.garuda.backend.incomingHandler.notificationCodes.GarudaNotificationCode;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.net.Connection;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.net.exception.NetworkException;
import jp.garsaza.garuda.backend.net.proxy.ProxySettings;
import jp.garsaza.garuda.backend.net.proxy.actionListener.GarudaProxyActionListener;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.exception.NotAGarudaProtocolException;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.ActivateGadgetRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.GetCompatibleGadgetListRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendDataToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendNotificationToCoreRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.response.LoadDataResponse;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.response.LoadGadgetResponse;
import jp.garsaza.garuda.backend.ui.GarudaControlPanelFactory;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Main class for handling the comunication with the core.<br>
 * It's a Facade for the api.<br>
 * Every comunication with the core should use this api.<br>
 * <br>
 * It is possible to override this methods in order to adapt the anctions for ones Gadget.<br>
 * <br>
 *
 */
public class GarudaBackend {
	private static final Logger LOG = Logger.getLogger(GarudaBackend.class);

	public static final String STOP_COMMAND = "stop";
	/**
	 * Shared with the reader thread. It is set by the constructor and replaced by activateGadget
	 * when the link is down.
	 */
	private Connection connection=null;
	/**
	 * Loop condition of the reader thread. A starting reader sets it true and stopService sets it
	 * false, which ends the loop after the current line.
	 */
	private boolean running = false;
	/**
	 * Mirrors whether the exit-on-close adapter is currently registered, as reported by
	 * enableExitOnClose and disableExitOnClose.
	 */
	private boolean forceCloseOnDisconnect=true;
	/**
	 * Set by enableBringToFront and disableBringToFront, and checked again inside the adapter
	 * before it touches the frame.
	 */
	private boolean autoBringToFront=true;
	
	private static final int GARUDA_PORT=9000; //connects to this port
	private static final int PORT_TIMEOUT=500;
	
	//Registered Plugins
	private GarudaVanillaProtocolHandler vanillaProtocolHandler;
	/**
	 * The set ignores duplicate plugins, and iteration order over it is not defined. It may be
	 * changed while the reader thread goes through it.
	 */
	private Set<ProtocolHandlerPlugin> secondaryHandlers;
	/**
	 * Notified by fireUpProxyListeners each time activateGadget runs and a proxy is found in the
	 * environment.
	 */
	private Set<GarudaProxyActionListener> proxyActionListeners;

	private String garudaName;
	private String garudaId;
	private JFrame parentFrame;

	/**
	 * Remembered by getCompatibleGadgetList(File) and read by both sendDataToGadget methods. It
	 * stays null until that call succeeds.
	 */
	private File fileToSend;
	/**
	 * Built in the constructor; it ends the JVM when the core sends a terminate notification. It
	 * is added and removed by enableExitOnClose and disableExitOnClose.
	 */
	private final SendNotificationToGadgetRequestAdapter exitOnCloseActionAdapter;
	private final SendNotificationToGadgetRequestAdapter bringToFrontActionAdapter;
	private GarudaGlassPanel glassPanel;
	
	/**
	 * @param id : Garuda ID that garuda will be known as in the Garuda Core.
	 * @param name : Name of the Gadget
	 * @param parentFrame : Frame to minimize and maximize on messages from Garuda Core
	 * @throws GarudaConnectionNotInitializedException
	 * @throws NetworkConnectionException
	 */
	public GarudaBackend(final String id,final String name, JFrame parentFrame) throws GarudaConnectionNotInitializedException, NetworkConnectionException {
		// Delegates the connection and thread setup, then stores the frame that the bring-to-front
		// adapter shows and raises.
		this(id,name);
		this.parentFrame=parentFrame;
	}
	/**
	 * @param id : Garuda ID that garuda will be known as in the Garuda Core.
	 * @param name : Name of the Gadget
	 * @throws GarudaConnectionNotInitializedException
	 */
	public GarudaBackend(final String id,final String name) throws GarudaConnectionNotInitializedException, NetworkConnectionException {
		this.garudaName=name;
		this.garudaId=id;
		System.out.println("Connection initializing");
		LOG.debug("GadgetService Thread Run: before getting connection...");
		try{
			// Opens the link to the core. Any NetworkException from here to the end of the try
			// block surfaces as GarudaConnectionNotInitializedException, so no backend object
			// exists without a connection.
			connection = new Connection(GARUDA_PORT,PORT_TIMEOUT);
			System.out.println("Connection initialized");
			
			vanillaProtocolHandler = new GarudaVanillaProtocolHandler();
			secondaryHandlers = ConcurrentHashMap.newKeySet();
			proxyActionListeners = new HashSet<GarudaProxyActionListener>();
			// The handlers and the plugin set must exist before this call, because the reader
			// thread uses them as soon as the first line arrives.
			startBackend();
			
			exitOnCloseActionAdapter = new SendNotificationToGadgetRequestAdapter(){
				@Override
				public void terminateGadget(
						String notificationCode,
						String notificationMessage) {
					// Exits the whole JVM with status 0, not only the gadget window.
					System.exit(0);
				}				
			};
			
			bringToFrontActionAdapter = new SendNotificationToGadgetRequestAdapter(){
				@Override
				public void bringGadgetToFront(String notificationCode, String notificationMessage) {
					// Rechecked here so the adapter does nothing while the flag is false.
					if (!autoBringToFront) return;
					// On macOS the application itself is asked to come to the foreground. The
					// os.name value is lower-cased so that "mac" matches it.
					if(System.getProperty("os.name").toLowerCase().contains("mac")) Application.getApplication().requestForeground(true);
					if(GarudaBackend.this.parentFrame!=null){
						GarudaBackend.this.parentFrame.setVisible(true);
						// NORMAL takes a minimized or maximized frame back to its regular size.
						GarudaBackend.this.parentFrame.setExtendedState(JFrame.NORMAL);
						// The frame is made always-on-top for a moment to lift it above other
						// windows. It is cleared again after requestFocus so the frame does not stay
						// pinned.
						GarudaBackend.this.parentFrame.setAlwaysOnTop(true);
						GarudaBackend.this.parentFrame.toFront();
						GarudaBackend.this.parentFrame.requestFocus();
						GarudaBackend.this.parentFrame.setAlwaysOnTop(false);
					};
				}
			};
			// Both adapters are registered with the vanilla request handler here, after the reader
			// thread was started. Each call also sets its flag from the result of the add.
			enableExitOnClose();
			enableBringToFront();
		}catch(NetworkException e){
			// Wraps any network failure from opening the connection or from the setup that
			// follows.
			throw new GarudaConnectionNotInitializedException("Could not initialize Connection.");
		}
	}
	
	/*BACKEND CONTROL*/
	private void startBackend(){
		// Each call starts a new reader thread over the current connection; activateGadget calls
		// it again after reconnecting.
		new Thread(){ 
			public void run(){

				if(connection==null){
					//TODO Garuda Exception
					//TODO exception handling instead of Null Pointer...
					return;
				}
				try{
					running = true;
					LOG.debug("GadgetService Thread Run: after getting connection...");
					while(running){
						// Blocks until the core sends a full line. A NetworkException from here
						// ends the loop and the thread.
						final String incoming=connection.readLine();
						System.out.println("==============================");
						System.out.println("Incoming<= " + incoming);
						System.out.println("==============================");
						try{
							// A null class sends the raw line to the plugins instead of the
							// vanilla handler.
							final Class jsonClass = GarudaProtocolJSONHandler.getInstance().getClassFromJSON(incoming);
							if(jsonClass!=null){
								final Object incomingMessage = GarudaProtocolJSONHandler.getInstance().getProtocolClassFromJSON(incoming, jsonClass);

								/*Override notifications from core if it is overriden*/
								if(jsonClass==SendNotificationToGadgetRequest.class){
									final String notificationCode = ((SendNotificationToGadgetRequest)incomingMessage).getBody().getType();
									if(!GarudaNotificationCode.contains(notificationCode)){
										for(final ProtocolHandlerPlugin secondaryHandler : secondaryHandlers){
											// Each plugin runs on its own new thread, so reading
											// goes on while plugins work. Calls to different
											// plugins may run in any order and at the same time.
											new Thread(){
												public void run(){
													secondaryHandler.handleNotificationFromCore(notificationCode);
												}
											}.start();
										}
										// Skips the vanilla handler for this line and reads the
										// next one.
										continue;
									}
								}
								// Known classes, including listed notification codes, are handled
								// on the reader thread itself. Its listeners therefore hold up
								// further reading until they return.
								vanillaProtocolHandler.handleIncomingProtocol((ProtocolStructure)incomingMessage);
							}else{
								// Plugins receive the raw JSON line, not a parsed object.
								for(final GarudaProtocolHandler secondaryHandler : secondaryHandlers){
									new Thread(){
										public void run(){
											secondaryHandler.handleIncomingProtocol(incoming);
										}
									}.start();
								}	
							}
						}catch(NotAGarudaProtocolException exc){
							// Parse failures are reported to the error listeners and the loop goes
							// on with the next line.
							vanillaProtocolHandler.fireErrorListeners("Not a valid Garuda Protocol JSON:\n"+incoming);
						}catch(JsonProcessingException e){
							e.printStackTrace();
							vanillaProtocolHandler.fireErrorListeners("Not a valid JSON:\n"+incoming);
						}catch(ClassNotFoundException e){
							e.printStackTrace();
							vanillaProtocolHandler.fireErrorListeners("Not an existing class from JSON:\n"+incoming);
						}catch(IOException e){
							// Other I/O errors while parsing are only printed, and the loop
							// continues.
							e.printStackTrace();							
						}
					}
				}catch(NetworkException e){
					stopService();
				}finally{
					stopService();
					if(connection!=null){
						connection.close();
					}
				}
			}
		}.start();
	}
	
	private void sendProtocolMessage(ProtocolStructure response) throws JsonGenerationException, JsonMappingException, IOException{
		// Serializes the message to JSON first and writes the resulting string as one line.
		connection.println(GarudaProtocolJSONHandler.getInstance().getJSONFromClass(response));		
	}	
	private void sendProtocolMessage(String directmessage){
		connection.println(directmessage);		
	}
	/**
	 * Polls once a second until a connection has been set. An interrupt is printed and polling
	 * continues.
	 */
	private Connection getConnection(){
		
		//TODO: Test il address and port dependancy GadgetUtils?.
		
		//Acquire connection
		while(connection == null){			
			try {Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
		return connection;
	}	
	public void stopService(){
	    // Clearing the flag stops the reader loop once its current line is done.
	    this.running = false;
	    connection.close();
	}
	public boolean isConnectionLive(){
		// Reports the state of the current connection, which activateGadget may have replaced.
		return connection.isConnected();
	}
    
	/**
	 * <br>
	 * Override secondary Protocol Handler Plugin to/from core.<br>
	 * Rejects some notification Codes.
	 * @see GarudaNotificationCode
	 * 
	 * @param handlerPlugin the plugin to register
	 * @return true if the plugin was added
	 */
	public boolean registerProtocolHandlerPlugin(final ProtocolHandlerPlugin handlerPlugin){
		// The plugin is handed the connection, id and name before it is added. So this also runs
		// for a plugin already in the set, whose add then returns false.
		handlerPlugin.register(connection,this.garudaId,this.garudaName);
		return secondaryHandlers.add(handlerPlugin);
	}
	/**
	 * removes  Protocol Handler Plugins.
	 * @param secondaryHandler the plugin to remove
	 * @return true if the plugin was registered
	 */
	public boolean removeProtocolHandlerPlugin(final ProtocolHandlerPlugin secondaryHandler){
		return secondaryHandlers.remove(secondaryHandler);
	}
    
    public IncomingRequestProtocolHandler getIncomingRequestHandler(){
    	// Listeners for requests from the core are added to this handler; the exit and
    	// bring-to-front adapters are registered there too.
    	return vanillaProtocolHandler.getRequestProtocolHandler();
    }
    
    public IncomingResponseProtocolHandler getIncomingResponseHandler(){
    	return vanillaProtocolHandler.getResponseProtocolHandler();
    }
    
    /**
     * Connects again if the link is down, notifies the proxy listeners if a proxy is set in the environment, then sends an activation request to the core.
     */
	public void activateGadget() {
		// A link that is down is connected again, the registered plugins are handed the new
		// connection, and its lines are read again, before the activation request goes out.
		if(!isConnectionLive()){
			try{
				// If reconnecting fails, the error is printed and the method returns without
				// notifying proxy listeners or sending the activation request.
				connection = new Connection(GARUDA_PORT,PORT_TIMEOUT);
				for(final ProtocolHandlerPlugin handlerPlugin : secondaryHandlers){
					handlerPlugin.register(connection,this.garudaId,this.garudaName);
				}
				// Starts a reader for the new connection. The plugins were handed it first, so
				// they write to the live link.
				startBackend();
			}catch(NetworkConnectionException e){
				e.printStackTrace();
				return;
			}
		}
		// Proxy listeners are told before the activation request is sent, every time this method
		// gets past the connection check.
		fireUpProxyListeners();
		final ActivateGadgetRequest activateRequest = new ActivateGadgetRequest();
		activateRequest.getBody().setSourceGadgetID(garudaId);
		activateRequest.getBody().setSourceGadgetName(garudaName);
		try {
			// Errors in building or writing the request are only printed; the caller gets no
			// signal.
			connection.println(activateRequest);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    /**
     * Asks the core which gadgets accept the given extension and format. Any reply comes in
     * through the reader thread, not as a return value.
     */
    public void getCompatibleGadgetList(String extension,String fileFormat){		
		GetCompatibleGadgetListRequest getCompatibleGadgets=new GetCompatibleGadgetListRequest();
		getCompatibleGadgets.getBody().setFileExtension(extension);
		getCompatibleGadgets.getBody().setFileFormat(fileFormat);
		getCompatibleGadgets.getBody().setSourceGadgetID(garudaId);
		getCompatibleGadgets.getBody().setSourceGadgetName(garudaName);
		try {
			connection.println(getCompatibleGadgets);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void getCompatibleGadgetList(File fileToSend, String fileFormat){		
		GetCompatibleGadgetListRequest getCompatibleGadgets=new GetCompatibleGadgetListRequest();
		// The extension is the text after the last dot, so "result.tsv" gives "tsv". A name with
		// no dot makes lastIndexOf return -1, and substring(0) then sends the whole name.
		getCompatibleGadgets.getBody().setFileExtension(fileToSend.getName().substring(fileToSend.getName().lastIndexOf(".")+1));
		getCompatibleGadgets.getBody().setFileFormat(fileFormat);
		getCompatibleGadgets.getBody().setSourceGadgetID(garudaId);
		getCompatibleGadgets.getBody().setSourceGadgetName(garudaName);
		try {
			connection.println(getCompatibleGadgets);
			// The file is stored only after the request was written, so a failed send keeps the
			// previously stored file.
			this.fileToSend=fileToSend;
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void sendDataToGadgetAsFile(String targetGadgetId, String targetGadgetName) throws NoFileToSendException{
		// The file must have been stored by getCompatibleGadgetList(File) and must still exist.
		// Otherwise NoFileToSendException is thrown and nothing is sent.
		if(fileToSend!=null && fileToSend.exists()){
			SendDataToGadgetRequest sendDataToGadget=new SendDataToGadgetRequest();
			// Only the absolute path is sent, with isStream false.
			sendDataToGadget.getBody().setData(fileToSend.getAbsolutePath());
			sendDataToGadget.getBody().setIsStream(false);
			sendDataToGadget.getBody().setSourceGadgetID(garudaId);
			sendDataToGadget.getBody().setSourceGadgetName(garudaName);
			sendDataToGadget.getBody().setTargetGadgetID(targetGadgetId);
			sendDataToGadget.getBody().setTargetGadgetName(targetGadgetName);
			try {
				connection.println(sendDataToGadget);
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else throw new NoFileToSendException();
	}
	
	public void sendDataToGadgetAsStream(String targetGadgetId, String targetGadgetName) throws NoFileToSendException{
		if(fileToSend!=null && fileToSend.exists()){
			SendDataToGadgetRequest sendDataToGadget=new SendDataToGadgetRequest();
			try {
				FileInputStream fis = new FileInputStream(fileToSend);
				// The whole file is read into one string as UTF-8 and sent inline with isStream
				// true, so the message grows with the file size.
				sendDataToGadget.getBody().setData(IOUtils.toString(fis, "UTF-8"));
				fis.close();
			} catch (FileNotFoundException e1) {
				// A missing file or a read error is reported as NoFileToSendException, the same as
				// when no file was stored.
				throw new NoFileToSendException();
			} catch (IOException e) {
				throw new NoFileToSendException();
			}
			sendDataToGadget.getBody().setIsStream(true);
			sendDataToGadget.getBody().setSourceGadgetID(garudaId);
			sendDataToGadget.getBody().setSourceGadgetName(garudaName);
			sendDataToGadget.getBody().setTargetGadgetID(targetGadgetId);
			sendDataToGadget.getBody().setTargetGadgetName(targetGadgetName);
			try {
				connection.println(sendDataToGadget);
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else throw new NoFileToSendException();
	}
		
	/**
	 * Send a Notification to Core For Gadgets to react. 
	 * @param notificationCode
	 * 		Identifier
	 * @param message
	 * 		The Text Message to send the core.
	 * 
	 * @see jp.garsaza.garuda.backend.incomingHandler.notificationCodes.GarudaNotificationCode
	 */
	public void sendNotificationToCore(String notificationCode, String message){
		// The type field carries the notification code and the message field the text. Both are
		// sent as given, without checking the code against GarudaNotificationCode.
		final SendNotificationToCoreRequest sendNotificationRequest = new SendNotificationToCoreRequest();
		sendNotificationRequest.getBody().setMessage(message);
		sendNotificationRequest.getBody().setType(notificationCode);
		sendNotificationRequest.getBody().setSourceGadgetID(garudaId);
		sendNotificationRequest.getBody().setSourceGadgetName(garudaName);
		try {
			connection.println(sendNotificationRequest);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void sendLoadGadgetresponse(String gadgetId, String gadgetName, boolean loadOK){
		LoadGadgetResponse loadGadgetResponse = new LoadGadgetResponse();
		if(loadOK){
			// Sends RC200 on success and RC515 otherwise; this method can send no other code.
			loadGadgetResponse.getBody().setResult(GarudaResponseCode.RC200.id);
		}else{
			loadGadgetResponse.getBody().setResult(GarudaResponseCode.RC515.id);
		}
		loadGadgetResponse.getBody().setSourceGadgetID(garudaId);
		loadGadgetResponse.getBody().setSourceGadgetName(garudaName);
		loadGadgetResponse.getBody().setLoadedGadgetID(gadgetId);
		loadGadgetResponse.getBody().setLoadedGadgetName(gadgetName);
		try {
			connection.println(loadGadgetResponse);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void sendLoadDataResponse(String gadgetId, String gadgetName,GarudaResponseCode response){
		LoadDataResponse loadDataResponse = new LoadDataResponse(); 
		// The caller picks any response code, and its id goes into the result field.
		loadDataResponse.getBody().setResult(response.id);
		loadDataResponse.getBody().setSourceGadgetID(garudaId);
		loadDataResponse.getBody().setSourceGadgetName(garudaName);
		loadDataResponse.getBody().setTargetGadgetID(gadgetId);
		loadDataResponse.getBody().setTargetGadgetName(gadgetName);
		try {
			connection.println(loadDataResponse);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	public boolean enableExitOnClose(){
		// The flag holds the result of the add, so it is false if the handler did not accept the
		// adapter.
		forceCloseOnDisconnect = getIncomingRequestHandler().addSendNotificationToGadgetRequestActionListener(exitOnCloseActionAdapter);
		return forceCloseOnDisconnect;
	}
	
	public boolean disableExitOnClose(){
		// The flag becomes false only when the removal reports that the adapter was removed;
		// otherwise it is set to true.
		forceCloseOnDisconnect = !getIncomingRequestHandler().removeSendNotificationToGadgetRequestActionListener(exitOnCloseActionAdapter);
		return forceCloseOnDisconnect;
	}
	
	public boolean enableBringToFront(){
		autoBringToFront = getIncomingRequestHandler().addSendNotificationToGadgetRequestActionListener(bringToFrontActionAdapter);
		return autoBringToFront;
	}
	
	public boolean disableBringToFront(){
		// After a successful removal the flag is false. The bring-to-front adapter also checks it.
		autoBringToFront = !getIncomingRequestHandler().removeSendNotificationToGadgetRequestActionListener(bringToFrontActionAdapter);
		return autoBringToFront;
	}	
	
	public boolean isForceCloseOnDisconnect() {
		return forceCloseOnDisconnect;
	}
	/**
	 * Sends a Protocol Message to the Core.
	 * 
	 * @param message : The Protocol message send.
	 */
	protected void sendProtocolMessageToCore(ProtocolStructure message){
		try {
			// Lets subclasses send any protocol object. Failures are printed and not passed on.
			connection.println(message);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds GarudaGlassPanel to the {@link JFrame} containing the Gadget 
	 * 
	 * @param parentFrame
	 */
	public void addGarudaGlassPanel(JFrame parentFrame, InputStream helpImageStream){
		// The factory receives this backend along with the frame given here, which may differ from
		// the frame passed to the constructor.
		this.glassPanel=GarudaControlPanelFactory.getGarudaGlassPanel(this,parentFrame);
		parentFrame.setGlassPane(glassPanel);
		this.glassPanel.setKeyboardListeners();
		// The help panel is added only when an image stream is given.
		if(helpImageStream!=null)this.glassPanel.addHelpPanel(helpImageStream,parentFrame);
	}
	
	public GarudaGlassPanel getGarudaGlassPanel(){
		return this.glassPanel;
	}
	private void fireUpProxyListeners(){
		// GPROXY_HOST and GPROXY_PORT must both be set and non-empty. The user and password come
		// from GPROXY_USR and GPROXY_PASS and are null when those variables are unset.
		String host=System.getenv("GPROXY_HOST");
		String port=System.getenv("GPROXY_PORT");
		if(host==null || host.equals("") || port==null || port.equals("")) return;
		ProxySettings proxySettings=null;
		try{
			// A GPROXY_PORT of "8080" becomes 8080. A non-numeric value such as "80a" makes
			// parseInt throw, and then no listener is told.
			proxySettings=new ProxySettings(host, Integer.parseInt(port),System.getenv("GPROXY_USR"),System.getenv("GPROXY_PASS"));
		}catch(NumberFormatException exc){
			return;
		}
		// Each listener receives the same settings object.
		for(GarudaProxyActionListener proxyListener: proxyActionListeners){
			proxyListener.proxyExists(proxySettings);
		}
	}
	
	public boolean addGarudaProxyActionListener(GarudaProxyActionListener garudaProxyListener){
		// Returns false for a listener that is already in the set.
		return proxyActionListeners.add(garudaProxyListener);
	}
	
	public boolean removeGarudaProxyActionListener(GarudaProxyActionListener garudaProxyListener){
		return proxyActionListeners.remove(garudaProxyListener);
	}

}
