/*
 * Runs a single SDK object that turns app actions into typed QueuedRequest objects for a shared
 * RequestQueue, has RequestSender send them, and then matches each JSON response back to its
 * request in handleResponse. initialize must run first: it checks and stores the app id and client
 * key, hands identity values to DeviceInfo and queues a get-all-details request. When that request
 * succeeds, the app and trigger configuration is saved, images are downloaded, and save-profile
 * and launch-status requests follow in that order. The UDID and LID returned by the backend are
 * kept in SdkPreferences, and share and show do nothing until the configuration (and, for show,
 * the UDID) exists. Reward goal events are kept as JSON arrays in preferences under "Events" and
 * "ProcessingEvents", and fireEvent sends them for users with flag "_iFr_" set. Listener callbacks
 * are always posted to the main looper.
 */
package com.ixranor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.ixranor.android.data.AppConfig;
import com.ixranor.android.data.CurrentTrigger;
import com.ixranor.android.data.DisplayConstants;
import com.ixranor.android.data.SdkPreferences;
import com.ixranor.android.data.TriggerConfig;
import com.ixranor.android.data.TriggerDataStore;
import com.ixranor.android.info.DeviceInfo;
import com.ixranor.android.network.RequestQueue;
import com.ixranor.android.network.RequestSender;
import com.ixranor.android.service.NetworkChangeReceiver;
import com.ixranor.android.task.ImageDownloader;
import com.ixranor.android.task.QueuedRequest;
import com.ixranor.android.util.Logger;
import com.ixranor.android.util.NetworkUtil;
import com.ixranor.android.view.DisplayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK: queues requests for the backend, handles their responses
 * and shows the sharing screens.
 */
public class Ixranor 
{

	private static final String LOG_TAG = "com.ixranor.android.ixranor"; //Log output tag
    /**
     * Replaced by every initialize call; used for preferences, the request sender and the
     * main-thread Handlers that deliver callbacks.
     */
    private Context context;
    /**
     * Shared queue: enqueueRequest decides what goes in and in what order, and handleResponse
     * removes entries by tag once their response is handled.
     */
    private RequestQueue requestQueue;
    
    /**
     * Set only after initialize's null checks pass, so checkAppIdAndKey throws for any caller that
     * runs before a successful initialize.
     */
    private String appId;
    private String clientKey;
    /**
     * Set by the overloads that take a share or override id before they delegate; overloads
     * without one leave any earlier value in place.
     */
    private String shareId;
    private String referrerId;
    private String sourceId;
    private String alternateId;
    private String emailId;
    /**
     * Consumed by show: it goes into the free-gifting intent once and is then cleared.
     */
    private String overrideData;
    
    private SdkPreferences prefs;                         // Wigi prefs   
    /**
     * Stays null until a get-all-details response carries a non-empty triggers array, or
     * startDownloads loads a saved one; share and show return early while it is null.
     */
    private TriggerConfig triggerConfig = null;           // trigger details of app
    private AppConfig appConfig = null;                   // app details
    /**
     * Taken from AppConfig.isActive and saved under "status" in the private preferences file.
     */
    private boolean sessionActive = false;                // app active status
    
    private static final int TYPE_GET_ALL_DETAILS_ALT = 1;    // Request type get all details
    private static final int TYPE_SHARE_ALT = 2;              // Request type share
    private static final int TYPE_SAVE_PROFILE_ALT = 3;       // Request type save profile
	/**
	 * Request type codes that enqueueRequest and handleResponse branch on; credits (8) and goal
	 * events (9) are written as bare literals in both places.
	 */
	private final int TYPE_GET_ALL_DETAILS = 1;   
	private final int TYPE_SHARE = 2;  
	private final int TYPE_SAVE_PROFILE = 3;   
	private final int TYPE_LAUNCH_STATUS = 4; 
	private final int TYPE_INSTALL = 5;   
	private final int TYPE_SHARE_ITEM = 6;                           
	private final int TYPE_URL_METRICS = 7; 
	
    
    /**
     * waitBeforeRetry sleeps shortRetryDelayMs for the first maxRetries consecutive failures and
     * longRetryDelayMs after that; for example, the sixth failure in a row makes retryCount 6,
     * which is above 5, so it waits 10000 ms.
     */
    private final int shortRetryDelayMs = 3000;
    private final int longRetryDelayMs = 10000;
    private final int maxRetries=5;
    
    /**
     * Counts consecutive non-200, non-4xx responses across all request types; each handled success
     * branch sets it back to 0.
     */
    private int retryCount;
    
    /**
     * Static, so it is shared by the whole process: a launch-status response calls the init
     * callback only while this is true, and a successful install sets it to false.
     */
    private static boolean initCallbackPending = true;
	
	/**
	 * Each of these listeners is replaced by the next call that sets it, such as initialize,
	 * share, requestUrlMetrics, getCredits or fireEvent, so only the latest one gets the response.
	 */
	Callbacklistener initCallback_ = null;
	ShareUrlListener shareListener_ = null;
    UrlMetricsListener metricsListener = null;
    creditsListener creditsListener_ = null;
    GoalBasedCreditListener gbcl_=null;
    private static Ixranor instance = null;
    /**
     * Set by update() so that the save-profile response it triggers does not chain a launch-status
     * request; that branch clears it again.
     */
    private static boolean forceUpdate = false;
    /**
     * Filled by the show overloads or from "referral_args" saved in preferences after an install,
     * and passed to DisplayActivity as "share_params"; it is never cleared, so it also applies to
     * later show calls.
     */
    JSONObject referralArgs_ = null;

    /** This constructor creates Ixranor SDK.
    *
    * @param context    The application Context
    */
    private Ixranor(Context context)
    {
        this.context = context;
        // Both helpers are obtained with the context given here, which is the first one that
        // getInstance receives.
        requestQueue = RequestQueue.getInstance(this.context);
        prefs = SdkPreferences.getInstance(this.context);
    }
  
	public static Ixranor getInstance(Context context)
	{
		// The instance is created lazily with the first caller's context; contexts passed in later
		// calls are ignored here, but initialize replaces the context field.
		if(instance == null)
		{
			instance = new Ixranor(context);
		}
		
		return instance;
	}
/**
 * To intialize the SDK
 * @param context		The application context	
 * @param appId         The server application id
 * @param clientKey     The client key
 */
	public void initialize(Context context, String appId, String clientKey)
	{
		initialize(context,appId,clientKey,null,null,null,null);
	}
/**
 * To intialize the SDK
 * @param context		The application context	
 * @param appId         The server application id
 * @param clientKey     The client key
 * @param emailId		Email Id of the viewer
 */	
	public void initialize(Context context, String appId, String clientKey, String emailId)
	{
		initialize(context,appId,clientKey,null, null, null,emailId);
	}
/**
 * To intialize the SDK
 * @param context		The application context	
 * @param appId         The server application id
 * @param clientKey     The client key
 * @param emailId		Email Id of the viewer
 * @param initCallback  The callback to have some operations followed after successful intialization of SDK
 */
	public  void initialize(Context context, String appId, String clientKey, String emailId, Callbacklistener initCallback)
	{
		// The callback is stored before delegating so that it is already in place when the
		// launch-status or install response arrives.
		this.initCallback_ = initCallback;
		initialize(context,appId,clientKey,null,null,null,emailId);
	}

/**
 * To intialize the SDK
 * @param context		The application context
 * @param appId         The server application id
 * @param clientKey     The client key
 * @param referrerId	Referrer's Id
 * @param sourceId		Source of this install Id
 * @param shareId		Share Id
 */
	public  void initialize(Context context, String appId, String clientKey, String referrerId, String sourceId, String shareId)
	{
		// Kept in the field because the seven-argument initialize passes this.shareId, not a
		// parameter, to DeviceInfo.
		this.shareId = shareId;
		initialize(context,appId,clientKey,referrerId,sourceId, null,null);
	}

/**
 * To intialize the SDK
 * @param context		The application context
 * @param appId         The server application id
 * @param clientKey     The client key
 * @param referrerId	Referrer's Id
 * @param sourceId		Source of this install Id
 * @param alternateId	Alternate id for the user
 * @param emailId		Email Id of the viewer
 * @param initCallback  The callback to have some operations followed after successful intialization of SDK
 */	
	public  void initialize(Context context, String appId, String clientKey, String referrerId, String sourceId, String alternateId, String emailId, Callbacklistener initCallback)
	{
		this.initCallback_ = initCallback;
		initialize(context,appId,clientKey,referrerId,sourceId,alternateId,emailId);
	}

/**
 * To intialize the SDK
 * @param context		The application context
 * @param appId         The server application id
 * @param clientKey     The client key
 * @param referrerId	Referrer's Id
 * @param sourceId		Source of this install Id
 * @param alternateId	Alternate id for the user
 * @param overrideId    Share Id
 * @param emailId		Email Id of the viewer
 * @param initCallback  The callback to have some operations followed after successful intialization of SDK
 */
	public  void initialize(Context context, String appId, String clientKey, String referrerId, String sourceId, String alternateId, String overrideId, String emailId, Callbacklistener initCallback)
	{
		this.initCallback_ = initCallback;
		this.shareId = overrideId;
		initialize(context,appId,clientKey,referrerId,sourceId,alternateId, emailId);
	}	

/**
 * To intialize the SDK
 * @param context		The application context
 * @param appId         The server application id
 * @param clientKey     The client key
 * @param referrerId	Referrer's Id
 * @param sourceId		Source of this install Id
 * @param alternateId	Alternate id for the user
 * @param emailId		Email Id of the viewer
 */	
	
	public void initialize(Context context, String appId, String clientKey, String referrerId, String sourceId, String alternateId, String emailId)
	{
		this.context = context;
		
		prefs.setAppId(appId);
		prefs.setClientKey(clientKey);
		
        // Each of app id, client key and context must be non-null or a RuntimeException is thrown;
        // the fields below are only assigned once all three checks pass.
        if( appId == null)
		{
			throw new RuntimeException(
					"applicationId is null. You must call Wigi.initialize(context, applicationId," +
							" clientKey) before using the Wigi library.");
		}
		
		if( clientKey == null)
		{
			throw new RuntimeException(
					"clientKey is null. You must call Wigi.initialize(context, applicationId," +
							" clientKey) before using the Wigi library.");
		}
		
		if( context == null)
		{
			throw new RuntimeException(
					"applicationContext is null. You must call Wigi.initialize(context, applicationId," +
							" clientKey) before using the Wigi library.");
		}	
		this.appId = appId;
		this.clientKey = clientKey;

		this.referrerId = referrerId;
		this.sourceId = sourceId;
		this.alternateId = alternateId;
		this.emailId = emailId;
		
		Logger.debug("Ixranor", "OnCreate");

		// The context is handed to DeviceInfo before initSdk calls DeviceInfo.collect, which needs
		// it.
		DeviceInfo.setShareId(this.shareId);
		DeviceInfo.setReferralInfo(this.referrerId, this.sourceId, this.alternateId);
		DeviceInfo.setEmailId(this.emailId);
		DeviceInfo.setContext(context);
        // The stored UDID is null on a first run until a save-profile or install response supplies
        // one.
        DeviceInfo.setUdid(prefs.getUdid());
		
		initSdk();
	
        // Keeps re-queuing get-all-details on every network change until flag "_iDaC_" is set,
        // which happens when an install succeeds; enqueueRequest still keeps at most one such
        // request in the queue.
        NetworkChangeReceiver.addListener(new NetworkChangeListener() {
				
				@Override
				public void executenetworkchange() {
						if(SdkPreferences.getInstance(context).isFlagSet("_iDaC_")==false)
							{
							sendGetAllDetails();
							}
					
				}

				
			});
        
		// With no connection nothing is sent now, and the network listener above sends the request
		// later.
		if(NetworkUtil.isConnected(context))
		{
			sendGetAllDetails();
		}
	}

	/**
	 * The test flag lives in AppConfig; buildShareBody reads it to add is_test_session.
	 */
	public void enableTestMode()
    {
		AppConfig.enableTestMode();
    }
	
	public static boolean isTestMode()
	{
		return AppConfig.isTestMode();
	}
	

	/**
	 * The setters write straight to DeviceInfo, not to the fields that initialize fills, and
	 * return the singleton so calls can be chained.
	 */
	public Ixranor setFacebookID(String facebookID)
	{
		DeviceInfo.setFacebookId(facebookID);
		return instance;
	}
	
	public Ixranor setTwitterID(String  twitterID)
	{
		DeviceInfo.setTwitterId(twitterID);
		return instance;
	}
	
	public Ixranor setAlternateID(String  alternateUserName)
	{
		DeviceInfo.setAlternateId(alternateUserName);
		return instance;
	}
	
	public Ixranor setEmailID(String emailId)
	{
		DeviceInfo.setEmailId(emailId);
		return instance;
	}
	
	public void update()
	{
		// forceUpdate must be set before queuing, because the save-profile response reads it to
		// skip launch status; enqueueRequest drops the request for a user with "_iFr_" set who has
		// neither a UDID nor a LID.
		forceUpdate = true;
		sendSaveProfile();
	}

	public void requestUrlMetrics(final UrlMetricsListener listener)
    {
		this.metricsListener = listener;
		// The current UDID is the reference code, so it is null before any save-profile or install
		// response.
		String referenceCode = DeviceInfo.getUdid();
		enqueueRequest(new QueuedRequest(TYPE_URL_METRICS, referenceCode));
		RequestSender.getInstance(context).send();
    }
	
	private void sendLaunchStatus()
	{
		// Like the other send helpers, this queues the request first and then asks RequestSender
		// to send, so whatever enqueueRequest kept goes out in queue order.
		enqueueRequest(new QueuedRequest(TYPE_LAUNCH_STATUS, null));
		RequestSender.getInstance(context).send();
	}
	
    private void sendSaveProfile()
	{
    	enqueueRequest(new QueuedRequest(TYPE_SAVE_PROFILE, null));
        RequestSender.getInstance(context).send();

	}

    final void sendGetAllDetails()
	{
    	enqueueRequest(new QueuedRequest(TYPE_GET_ALL_DETAILS, null));
        RequestSender.getInstance(context).send();

	}	
	

	public void sendInstall(String lid, String status)
	{
    	// enqueueRequest removes any pending save-profile request before adding this install
    	// request.
    	enqueueRequest(new QueuedRequest(TYPE_INSTALL,buildInstallBody(lid,status)));
        RequestSender.getInstance(context).send();
	}
	
	public void sendShare(ArrayList<String> urllist) 
	{
    	enqueueRequest(new QueuedRequest(TYPE_SHARE, buildShareBody(urllist)));
        RequestSender.getInstance(context).send();
	}
    
	String buildInstallBody(String lid, String status)
	{
        // ANDROID_ID falls back to an empty string so the JSON field is always present.
        String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        
        if(android_id == null)
        {
        	android_id = "";
        }

        String rcvr_model = "";
        try{        
        	// The four values are joined with ", " and URL-encoded; for example model A1, product
        	// p, manufacturer m and SDK 30 become "A1%2C+p%2C+m%2C+30". If UTF-8 is rejected, the
        	// field is left empty.
        	rcvr_model = URLEncoder.encode(Build.MODEL + ", " +Build.PRODUCT + ", " + Build.MANUFACTURER +", " + Build.VERSION.SDK_INT, "utf-8");
        	
        }
        catch (UnsupportedEncodingException e)
        {
        	rcvr_model = "";
        }
        
        String rcvr_city = "Mumbai";
        String rcvr_country = "India";
        
        JSONObject body = new JSONObject(); 
        try{
	        	body.put("lid", lid);
		        body.put("rcvr_device_id", android_id);
		        body.put("rcvr_model", rcvr_model);
		        body.put("rcvr_city", rcvr_city);
		        body.put("rcvr_country", rcvr_country);
		        // The "test" key is added only when status equals "test" ignoring case; a null
		        // status throws inside the try and is caught, and the fields put before it stay in
		        // the returned body.
		        if(status.compareToIgnoreCase("test")==0)
		        {
			        body.put("test", status);
		        }
	        }
    	    catch (Exception e)
    	    {
    	    	e.printStackTrace();
    	    }
        
        return body.toString();
        
	}
	
	/**
	 * Reads urllist by position: 1 is the share code, 2 shared_via, 3 the trigger id, 4 the
	 * referral args, 5 rcvr_intent and 6 rcvr_uri, so the list needs at least seven entries; a
	 * short list throws at the get(1) outside the try.
	 */
	String buildShareBody(ArrayList<String> urllist)
	{
		//test session flag
		String is_test_session ;
		// Holds "1" in test mode and "0" otherwise; the body includes it only when it is "1".
		if(AppConfig.isTestMode() == true)
		{
			is_test_session = Integer.toString(1);
		}
		else
		{
			is_test_session = Integer.toString(0);
		} 
        final String share_url = "http://a.links.example/1/c/" + urllist.get(1);

        String lid = null; 
        String triggerId = urllist.get(3);
        
        //find LID
        TriggerDataStore.init(context); 
        // TriggerDataStore is initialised before the lookup, and a trigger with no stored LID
        // sends an empty string.
        if(TriggerDataStore.contains(triggerId))
        {
            lid = TriggerDataStore.getLid(triggerId);
            
        }
        
        if(lid == null)
        {
            lid = "";
            Logger.info(LOG_TAG, "Lid null");
        }
        
        //find UDID
        String shareuuid = null;
        
        shareuuid = DeviceInfo.getUdid();
        
        if(shareuuid == null)
        {
        	shareuuid = "";
            Logger.info(LOG_TAG, "UDID null");
        }

        //find uri and intent of the trigger
        String uri = null;
        String intent = null;
        // uri and intent come from the saved TriggerConfig and stay null if none was saved;
        // JSONObject.put with a null value removes the key, so the body then has no uri or intent
        // fields.
        TriggerConfig trigger = TriggerConfig.load(context);

        if(trigger!=null){
            uri = trigger.getUri();
            intent = trigger.getIntent();
        }
        
        //Find deviceID
        String deviceID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        if(deviceID == null)
        {
        }
        //Find dashboard application id
        String dash_app_id = AppConfig.getDashAppId();
        if(dash_app_id == null)
        {
        	dash_app_id = "";
        }
        
        String referral_args = urllist.get(4);

        JSONObject body = new JSONObject(); 
        try{
	        if(is_test_session.equals("1")) body.put("is_test_session", is_test_session);
	        body.put("lid", lid);
	        body.put("UDID", shareuuid);
	        body.put("trigger_id", urllist.get(3));
	        body.put("uri", uri);
	        body.put("intent", intent);
	        body.put("shared_via", urllist.get(2));
	        body.put("dash_app_id", dash_app_id);
	        body.put("referral_args", referral_args);
            body.put("rcvr_uri", urllist.get(6));
            body.put("rcvr_intent", urllist.get(5));
	    }
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
        
        Logger.debug(LOG_TAG, "url = " + share_url);
        Logger.debug(LOG_TAG, body.toString());
        return body.toString();
	
	}
	
    /**
     * Applies per-type queueing rules; getTagForType returning 0 is treated as meaning that no
     * request of that type is queued.
     */
    private void enqueueRequest(QueuedRequest  req)
    {  	
    	int type = req.getType();
    	
    	long tag = requestQueue.getTagForType(type);
    	if(type==TYPE_GET_ALL_DETAILS)
    	{
    		// Only one get-all-details request is queued at a time; further requests are dropped
    		// while one is pending.
    		if(tag == 0)
    		{
    			requestQueue.add(req);
    		}
    	}
    	else if(type==TYPE_SHARE)
    	{
    		// When the UDID or the LID is unknown, a save-profile request goes in ahead of the
    		// share unless both a save-profile and an install request are already queued. For
    		// example, with only an install queued, installTag is non-zero but saveProfileTag is
    		// 0, so a save-profile is added.
    		if(prefs.getUdid() == null || prefs.getLid() == null)
    		{
    			long saveProfileTag = requestQueue.getTagForType(TYPE_SAVE_PROFILE);
    			long installTag = requestQueue.getTagForType(TYPE_INSTALL);
    			
    			if(saveProfileTag == 0 || installTag == 0)
    			{
    				requestQueue.add(new QueuedRequest(TYPE_SAVE_PROFILE, null));
    			}   			
    			requestQueue.add(req); 			
    		}
    		else
    		{
    			requestQueue.add(req);
    		}
    	}
    	else if(type==TYPE_SAVE_PROFILE)
    	{	
    		// Skipped only when "_iFr_" is set and both UDID and LID are null; if either id is
    		// known, the request is queued.
    		if(prefs.isFlagSet("_iFr_") && prefs.getUdid() == null && prefs.getLid()==null)
    		{
    			//Do not put into Queue get all details has to be called first after which save profile will automatically be executed
    		}
    		else
    		{
    			requestQueue.add(req);
    		}
    	}
    	else if(type==TYPE_LAUNCH_STATUS)
    	{
    		requestQueue.add(req);
    	}
    	else if(type==TYPE_INSTALL)
    	{
    		//Drop a pending save profile request before queueing the install request
    		long saveProfileTag = requestQueue.getTagForType(TYPE_SAVE_PROFILE);
    		if(saveProfileTag != 0)
    		{
    			// The pending save-profile request is removed only when the request found by type
    			// carries the same tag that getTagForType reported.
    			QueuedRequest req_existing = requestQueue.findRequest(TYPE_SAVE_PROFILE);
    			if(req_existing != null)
    			{
    				if(req_existing.getTag() == saveProfileTag)
    				{
    					requestQueue.remove(saveProfileTag);
    				}
    			}
    			else
    			{
    				Logger.info("Ixranor","Get req With tag Save Profile not present");
    			}
    		}
    		else
    		{
				Logger.info("Ixranor","ChkifPresent Save profile Not present");
    		}
    		requestQueue.add(req);
    	}
    	else if(type==TYPE_SHARE_ITEM)
    	{
    		//Queue a save profile request first if neither udid nor lid is known yet
    		if(prefs.getUdid() == null && prefs.getLid() == null
    				&& (requestQueue.getTagForType(TYPE_INSTALL) == 0 || requestQueue.getTagForType(TYPE_SAVE_PROFILE) == 0))
    		{
    			requestQueue.add(new QueuedRequest(TYPE_SAVE_PROFILE,null));
    		}
    		requestQueue.add(req);
    	}
    	else if(type==TYPE_URL_METRICS)
    	{
    		requestQueue.add(req); 			
    	}
    	else if(type==8)
    	{
    		requestQueue.add(req);
    	}
    	else if(type==9)
    	{
    		requestQueue.add(req);
    	}
    }
    
    /**
     * Matches the response to a queued request by its "tag" field. Without one, it uses the queued
     * get-all-details request or, failing that, the head of the queue. A 4xx status drops the
     * request, 200 dispatches on its type, and any other status sleeps on the calling thread and
     * returns with the request still queued. Every exception, including a missing "status-code",
     * ends in the outer catch without touching the queue.
     */
    public void handleResponse(JSONObject response)
    {
        int status_code = 0;
		QueuedRequest savedrequest = null;
       
        try
        {
           requestQueue.peek();
           SdkPreferences prefs = SdkPreferences.getInstance(context);
           context.getSharedPreferences("WIGI",Context.MODE_PRIVATE);
           status_code = response.getInt("status-code");

            //look at the tag identifier to match requests and responses
           Logger.info("VTresp",response.toString());
           
            try{ 
            	int tag_in_response = response.getInt("tag");
            	savedrequest = requestQueue.findRequest(tag_in_response);
            	Logger.info("Ixranor", "Got tag in response "+tag_in_response);
            }
            catch(JSONException e)
            {
            	Logger.info("Ixranor", "Tag not present in response Must be get_all_details");
            	
            	savedrequest = requestQueue.findRequest(TYPE_GET_ALL_DETAILS);
            	if(savedrequest == null)
            	{	
            		savedrequest = requestQueue.peek();
            	}
            	else
            	{
            		Logger.info("Ixranor", "Got get all details packet");
            	}
            }
           
            // For example, 404 removes the request for good, while 503 waits 3 s for the first
            // five consecutive failures and leaves the request to be sent again.
            if(status_code >=400 && status_code <500)
            {
                Logger.info(LOG_TAG, "Rejected permanently/remove from queue");
                requestQueue.remove(savedrequest.getTag());
                return;
            }
            else if(status_code==200)
            {
            	
            }
            else
            {
            	Logger.info(LOG_TAG, "status_code!=200, Retry");
                waitBeforeRetry();
                return;
            }
          
            // The request is removed before parsing so a parse failure cannot leave it queued and
            // sent again. Save-profile then follows while "_iSpC_" is unset or
            // "oneTimeMandatoryUpdate" is still true (the default). For users with "_iFr_" set, it
            // also needs both ids to be known.
            if(savedrequest.getType() == TYPE_GET_ALL_DETAILS)
            {
            	requestQueue.remove(savedrequest.getTag());
                Logger.info(LOG_TAG, "Get all details success");
                retryCount=0;
                handleAllDetails(response);

                if(prefs.isFlagSet("_iSpC_")==false || prefs.getBoolean("oneTimeMandatoryUpdate", true)){
                	if(prefs.isFlagSet("_iFr_") ==  true)
            		{
            			Logger.info(LOG_TAG, "Inside all_details_int IS_FROM_REFERRAL");
            			if(prefs.getUdid()!=null && prefs.getLid()!=null){
            				Logger.info(LOG_TAG, " all_details_int UUID and LID is not null ");
            				Logger.info(LOG_TAG, "all_details_int Save profile is not called yet");	
            				sendSaveProfile();	
            			}
            		}
            		else 
            		{
            			sendSaveProfile();	
            		}
                }
                
    			// Launch status is chained only once both the UDID and the LID are stored.
    			if(prefs.getUdid() != null && prefs.getLid() != null)
    			{
    				Logger.info(LOG_TAG, "update launch status all_details_int");
    				sendLaunchStatus();
    			}
            }
            else if(savedrequest.getType()==TYPE_SAVE_PROFILE)
            {
            	try{
            	// The request is removed first; if "metrices", "UDID" or "ulid" is missing, the
            	// catch returns with the request already gone and no launch status sent.
            	requestQueue.remove(savedrequest.getTag());
                Logger.info(LOG_TAG, "SAveprofile success");
                retryCount=0;
                
                // Returned ids only fill ids that are empty; ids already stored are never
                // overwritten here.
                if(prefs.getUdid()==null)
                {
                	String uuid = response.getJSONObject("metrices").getString("UDID");
                	prefs.setUdid(uuid);
                	DeviceInfo.setUdid(uuid);
                }
                else
                {
                	Logger.info("Sharelinkupdater", "saveprofile_int status Udid is already present");
                }
                if(prefs.getLid()==null)
                {
                	prefs.setLid(response.getJSONObject("metrices").getString("ulid"));
                }
                else
                {
                	Logger.info("Sharelinkupdater", "saveprofile_int status LID is already present");
                }
                
                // These flags stop later get-all-details responses from sending save-profile
                // again.
                prefs.putBoolean("_iSpC_", true);
                prefs.putBoolean("oneTimeMandatoryUpdate", false);
            	}
            	catch(Exception E)
            	{
            		E.printStackTrace();
            		return;
            	}
            	// A save-profile that update() requested does not chain launch status; forceUpdate
            	// is then cleared either way.
            	if(prefs.getUdid() != null && prefs.getLid() != null && !forceUpdate)
				{
					sendLaunchStatus();
				}
            	forceUpdate = false;
            }
            else if(savedrequest.getType()==TYPE_LAUNCH_STATUS)
            {
            	requestQueue.remove(savedrequest.getTag());
                Logger.info(LOG_TAG, "launch status success");
                retryCount=0;
                         
               // The init callback fires from here only until an install success clears
               // initCallbackPending.
               if(Ixranor.initCallbackPending)
               {
            	     Logger.info(LOG_TAG, "launch status response inside isInitCallbackPending");
            	   if(initCallback_ != null)
            	   {
            		  Logger.info(LOG_TAG, "launch status response inside CallbackListener_");
            		        Handler mainThread = new Handler(context.getMainLooper());
            		     Runnable myRunnable = new Runnable() {
            		         @Override
            		         public void run() {
         
            			                 initCallback_.completionHandler();
            		         }
            		     };
            		     mainThread.post(myRunnable);	
            	   }	
            	}
            }
            else if(savedrequest.getType()==TYPE_INSTALL )
            {	
            	boolean success = false;
				try {
                    // A missing or non-"1" "success" leaves the request queued and retryCount
                    // unchanged, and no callback is posted.
                    success = response.getString("success").equals("1");
				} catch (JSONException e) {

                    Logger.info(LOG_TAG, e.toString());
				}
				
				if(success)
	            {
                    Logger.debug(LOG_TAG,"Install success");
                    retryCount=0;
					String uuid = null, lid = null;

					try {
                        JSONObject data = new JSONObject(response.getString("data"));
                        // "data" is itself a JSON string; error 0 and error 1 both supply UDID and
                        // ulid, and other error values leave both null so nothing is stored.
                        Integer error = Integer.parseInt(data.getString("error"));
						if(error == 0)
						{
						    uuid = data.getString("UDID");
						    lid = data.getString("ulid"); 
						    String gcmError = data.getString("gcmError");
                            if(gcmError.equals("1") || gcmError.equals("2"))
                            {

                            }
						    else
						    {

						    	String gcmFunc = data.getString("gcm");
						    	if(gcmFunc.equals("1"))
						    	{

						    	}
						    	else if(gcmFunc.equals("0"))
						    	{

						    	}

						    }					      
						}
						else if(error == 1)
						{
						    uuid = data.getString("UDID");  					       
						    lid = data.getString("ulid");
						} 

						if(uuid != null)
						{	
							prefs.setUdid(uuid);

							DeviceInfo.setUdid(uuid);
						}
						else
						{
							Logger.info("Ixranor", "Udid null");
						}						

						if(lid != null)
						{
							prefs.setLid(lid);
						}
						else
						{
							Logger.info("Ixranor", "lid null");
						}

						// The request is removed only after the data parsing has reached this
						// point; a JSONException above leaves it queued.
						requestQueue.remove(savedrequest.getTag());					
                        // Referral args saved in preferences are moved into referralArgs_ for show
                        // and then cleared from preferences so they are used once.
                        String referral_args_string = prefs.getString("referral_args");
						if(referral_args_string !=  null)
						{
                            Logger.info(LOG_TAG, "install status referral_args is not NULL");
							JSONObject referral_args;
							try {
								referral_args = new JSONObject(referral_args_string);
								referralArgs_= referral_args;
								prefs.putString("referral_args", null);
							} catch (JSONException e) {

								e.printStackTrace();
							}							
						}
						// Once this flag is set, the network-change listener stops re-queuing
						// get-all-details.
						prefs.putBoolean("_iDaC_", true);
					} catch (JSONException e) {

                        Logger.info(LOG_TAG, e.toString());
					}					    
				    
					//Notify the init callback on the main thread
					if(initCallback_ != null)
					{
						Logger.info(LOG_TAG,"install status inside CallbackListener_");
	            		Handler mainThread = new Handler(context.getMainLooper());
	            		Runnable myRunnable = new Runnable() 
	            		{
	            			@Override
	            			public void run() 
	            			{
	            				initCallback_.completionHandler();
	            			}
	            		};
	            		mainThread.post(myRunnable);
					}					   
					// Cleared even when no callback is registered, so later launch-status
					// responses never call the init callback.
					Ixranor.initCallbackPending = false;
	            }		
				
            }
            else if(savedrequest.getType()==TYPE_SHARE)
            {
            	requestQueue.remove(savedrequest.getTag());
                Logger.info(LOG_TAG, "Share success");
                retryCount=0;                
            }
            else if(savedrequest.getType()==TYPE_SHARE_ITEM)
            {
            	requestQueue.remove(savedrequest.getTag());
                Logger.info(LOG_TAG, "ShareItem success");
                retryCount=0;                
				if(shareListener_ != null)
				{
					Logger.info(LOG_TAG,"newshare_int status inside CallbackListener_");
            		Handler mainThread = new Handler(context.getMainLooper());
            		Runnable myRunnable = new Runnable() 
            		{ 
            			@Override
                        public void run() 
            			{
                            // A response without "shareuuid" hands null to the listener instead of
                            // failing.
                            String shareUuid = null;
                            try
                            {
                                shareUuid = response.getString("shareuuid");
                            }
                            catch(JSONException ignore){
                            }
            				shareListener_.urlHandler(shareUuid);
                        }
            		};
            		mainThread.post(myRunnable);
            	}
            }            
            else if(savedrequest.getType()==TYPE_URL_METRICS)
            {
            	requestQueue.remove(savedrequest.getTag());
				Logger.info(LOG_TAG, "Geturlmetrices success");
				retryCount=0;
				// If any of the three counts is missing, getInt throws to the outer catch after
				// the request has already been removed, and the listener is not called.
				int download_count = response.getInt("downloadcount");
				int share_count = response.getInt("sharecount");
				int click_count = response.getInt("clickcount");
				//Send these values to the metrics listener
				Logger.info("UrlMetrices","Clicks-"+click_count+"downloads-"+download_count+"shares"+share_count);
				if(metricsListener != null)
                {
                    Handler mainThread = new Handler(context.getMainLooper());
            		Runnable myRunnable = new Runnable() {
            		         @Override
            		         public void run() {
            			    	// The listener gets the whole response, not the three parsed
            			    	// counts.
            			    	metricsListener.completionHandler(response);       
            		         }
            		     };
            		mainThread.post(myRunnable);
                }
            }
            else if(savedrequest.getType()==8)
            {
            	// A credits request is removed whatever the outcome. An empty "data" object or a
            	// parse error calls getCreditFailedHandler, a non-empty one calls
            	// creditMetricsHandler, and a non-"1" success calls the failed handler.
            	boolean success = false;
				try {
                    success = response.getString("success").equals("1");
                    }catch (JSONException e)
                { }


				if(success)
	            {
                    Logger.info(LOG_TAG,"Getcredits success");
					requestQueue.remove(savedrequest.getTag());

                    retryCount=0;
					try {
                        JSONObject data = new JSONObject(response.getString("data"));
						if(data.length()==0)
						{
							if(creditsListener_ != null)
							{
								Handler mainThread = new Handler(context.getMainLooper());
		    	    			Runnable myRunnable = new Runnable() 
		    	    				{
		    	    			         @Override
		    	    			         public void run() 
		    	    			         {
                                            creditsListener_.getCreditFailedHandler();
		    	    			         }
		    	    			     };
		    	    			mainThread.post(myRunnable);
							}
						}
						else
						{
							if(creditsListener_ != null)
							{
								Handler mainThread = new Handler(context.getMainLooper());
	    		    			Runnable myRunnable = new Runnable() 
	    		    			{
				    	    			         @Override
				    	    			         public void run() {
                                            creditsListener_.creditMetricsHandler(response);						                
				    	    			         }
	    		    			     };
	    		    			mainThread.post(myRunnable);            
							}							
						}
	                }
	                catch (JSONException e)
	                {
                        Logger.debug("Ixranor", e.toString());
            			Handler mainThread = new Handler(context.getMainLooper());
    	    			Runnable myRunnable = new Runnable() 
    	    			{
		    	    			         @Override
		    	    			         public void run() {
                                                    if(creditsListener_ != null)
                                                    creditsListener_.getCreditFailedHandler();						                
		    	    			         }
    	    			     };
    	    			mainThread.post(myRunnable);
	                }
	            }	
	            else
	            {
                    Logger.info(LOG_TAG,"Getcredits error");
					requestQueue.remove(savedrequest.getTag());
	                retryCount=0;

					Handler mainThread = new Handler(context.getMainLooper());
	    			Runnable myRunnable = new Runnable() 
	    			{
			    	    			         @Override
			    	    			         public void run() {
                                                if(creditsListener_ != null)
                                                creditsListener_.getCreditFailedHandler();						                
			    	    			         }
	    			     };
	    			mainThread.post(myRunnable);	
	            }		
				
            }
            else if(savedrequest.getType()==9)
            {

				// A goal-event request is removed only on success; a failed one stays queued with
				// no callback. If "data" is missing after a "1" success, the callback is skipped
				// but the request is still removed below.
				boolean success = false;
				try {
                    success = response.getString("success").equals("1");
                    response.getString("data");
					if(success && gbcl_ != null)
					{
						Handler mainThread = new Handler(context.getMainLooper());
                        Runnable myRunnable = new Runnable() {
		    			         @Override
		    			         public void run() {
		    			        	 gbcl_.fireEventCompleteHandler(true);
		    			         } 
		    			     };
		    			mainThread.post(myRunnable);				
					}
                }catch (JSONException e)
                { }


				if(success)
	            {
                    Logger.info(LOG_TAG,"Event fire success");
					requestQueue.remove(savedrequest.getTag());

                    retryCount=0;
	            }	
            }
       }
       catch (Exception e)
       {
    	   e.printStackTrace();
       }
    }


	public void getCredits(creditsListener listener)
	{
		// The listener is replaced before queuing, so only the latest getCredits caller is
		// notified.
		this.creditsListener_ = listener;
		enqueueRequest(new QueuedRequest(8,null));	
		RequestSender.getInstance(context).send();		
	}


	public void share(JSONObject data, ShareUrlListener shareListener)
	{
		// The listener is stored before the checks; checkInitialized throws if initialize never
		// succeeded, and a missing trigger configuration returns silently after the listener has
		// been replaced.
		this.shareListener_ = shareListener;
		
    	checkInitialized();
    	JSONObject ret = new JSONObject();
        
        //check initialization or application not initialized.
        if(triggerConfig == null)
        {
            Logger.info("WigiLib", "Configuration not created yet");
            return;
        }
    	        
        //set the udid
    	try
    	{
    		ret.put("udid", prefs.getUdid());
    		// The share data is sent as a JSON string inside the body, not as a nested object.
    		ret.put("sharedata", data.toString());
    	}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    	}
        
        enqueueRequest(new QueuedRequest(TYPE_SHARE_ITEM, ret.toString()));	
		RequestSender.getInstance(context).send();
	}    
    
    private void waitBeforeRetry()
    {
        // The sleep blocks whichever thread delivered the response, and the count only drops back
        // to 0 when a later request succeeds.
        retryCount++;
        	
    	Logger.info(LOG_TAG, "Enter retry");
        if(retryCount>maxRetries){
            try 
            {
            	Logger.info(LOG_TAG, "Retry>maxtries sleep longer");
                Thread.sleep(longRetryDelayMs);
            } catch (InterruptedException e) 
            {
                e.printStackTrace();
            }
        }else{
            try 
            {
            	Logger.info(LOG_TAG, "Retry<maxtries sleep");
                Thread.sleep(shortRetryDelayMs);
            } catch (InterruptedException e) 
            {
                e.printStackTrace();
            }
        }
    }
    

    private void handleAllDetails(JSONObject resp)
    {
		// Parse the app and trigger configuration 
		parseAppConfig(resp);
    }
    
	/**
	 * Saves the "app" object as AppConfig and the "triggers" array as TriggerConfig; an empty
	 * triggers array keeps the previous trigger configuration. The app id is written to
	 * preferences and downloads are started even after a JSONException, and a null triggerarray
	 * makes startDownloads do nothing.
	 */
	private void parseAppConfig(JSONObject appResp)
	{	
		if (appResp != null)
		{
			JSONArray triggerarray = null;

			try
			{
				JSONObject ac = appResp.getJSONObject("app");
				String appconfigString = ac.toString();
				appConfig = new AppConfig(appconfigString);
				appConfig.save(context);
				sessionActive = appConfig.isActive();
				saveStatus(sessionActive); // When Wigi activated
				
				triggerarray = appResp.getJSONArray("triggers");
				
				if (triggerarray == null)
				{
					return;
				}
				
				if (triggerarray.length()!=0)
				{
					String tcstring = triggerarray.toString();
					triggerConfig = new TriggerConfig(tcstring);
					triggerConfig.save(context);
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			// Wigi Store
			SharedPreferences preferences = context.getSharedPreferences(
					"WIGI", Context.MODE_PRIVATE);

			// Setting values
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("appid", appId);			
			editor.commit(); // commit changes


			//	Downloading image 
			startDownloads(triggerarray);
		}
	}


	private void startDownloads(JSONArray triggerArray)
	{
		if (triggerArray != null)
		{
			// Falls back to the saved configuration when this run has not parsed one.
			if (appConfig == null)
			{
				appConfig = AppConfig.load(context);
			}

			if (triggerConfig == null)
			{
				triggerConfig = TriggerConfig.load(context);
			}
			
			ArrayList<String> urls = new ArrayList<String>();
			// The app image comes first, then one image per trigger index; null or empty URLs are
			// skipped, so the list may be shorter than the trigger count plus one.
			String url = appConfig.getImageUrl();

			if (url != null && url.length() != 0)
			{
				urls.add(url);
			}

			for (int i = 0; i < triggerArray.length(); i++)
			{
				url = triggerConfig.getImageUrl(i);

				if (url != null && url.length() != 0)
				{
					urls.add(url);
				}
			}

			// Download the images
			ImageDownloader downloader = new ImageDownloader(context,urls);
			Logger.debug("WigiLib", "Before start startDownload");
			// The downloader is started and left to run; this method does not wait for it.
			downloader.start();
			Logger.debug("WigiLib", "After startDownload");
		}
	}
	
	/**
	 * Save the active status of Wigi Widget
	 */
	void saveStatus(boolean active)
	{

			// Stored as boolean "status" in the same private preferences file as "appid"; commit
			// writes synchronously.
			SharedPreferences preferences = context.getSharedPreferences("WIGI", Context.MODE_PRIVATE);	
			
			//Setting values
			SharedPreferences.Editor editor = preferences.edit();	
	
			editor.putBoolean("status", active);	
	
			editor.commit(); // commit changes
	}
	
	
	private void checkInitialized()
	{		
		// Throws a RuntimeException when app id, client key or context is null, before any request
		// is built.
		checkAppIdAndKey();
		checkContext();			
	}
	
	public boolean isRefferedUser(Context context) {

		// Reads "_iFr_" through the given context, not the stored one.
		return SdkPreferences.getInstance(context).isFlagSet("_iFr_");
	}
	
	
	/**
	 * This method fires the event.
	 * @param event Uniquely identifies the event for a INVITEE
	 */
	public void fireEvent(Activity ctx,String event, GoalBasedCreditListener gbcl)
	{	
		
		// Acts only when "_iFr_" is set; otherwise nothing is sent and no callback runs. An event
		// saved through setRewardGoalEvent and not yet in ProcessingEvents is sent once as a type
		// 9 request with invitee UDID, trigger id and referring LID. Every other case (unknown,
		// already claimed, or a failed parse) posts fireEventCompleteHandler(false). Event names
		// match ignoring case.
		gbcl_ = gbcl;
		//Check if invitee
		if(SdkPreferences.getInstance(ctx).isFlagSet("_iFr_")==true)
		{
			//Fire only a saved event that is not already pending
			if(!hasPendingEvent(ctx, event) && hasEvent(ctx, event))
			{
				String eventsstring = prefs.getString("Events");
				if(eventsstring != null)
				{
					try 
					{
						String triggerId = null;
						JSONArray eventsarray  = new JSONArray(eventsstring);
						for(int count  = 0; count<eventsarray.length();count++)
						{
							JSONObject event_ = eventsarray.getJSONObject(count);
							if((event_.getString("event").compareToIgnoreCase(event)==0))
							{
								triggerId = event_.getString("trigger");
								// The event is marked claimed before the request is queued, so a
								// second call for the same name is refused even if the request has
								// not succeeded yet.
								markEventClaimed(event_);
								break;
							}
						}
						JSONObject event_ = new JSONObject();
						event_.put("invitee_UDID", SdkPreferences.getInstance(ctx).getUdid());
						event_.put("trigger_id", triggerId);						
						event_.put("referring_LID", SdkPreferences.getInstance(ctx).getReferringLid());						
						enqueueRequest(new QueuedRequest(9,event_.toString()));	
						RequestSender.getInstance(context).send();		
						return;
					}   
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
			if(gbcl_ != null)
			{
				Handler mainThread = new Handler(context.getMainLooper());
				Runnable myRunnable = new Runnable() 
				{
					@Override
					public void run() 
				    {
						gbcl_.fireEventCompleteHandler(false);
					}
				};					
	    	mainThread.post(myRunnable);				
			}
		}
	}
	
	
	private void markEventClaimed(JSONObject event)
	{
		// Appends a copy of the event with "claimed": true to ProcessingEvents, which starts as a
		// new array when absent; the "Events" entry in preferences is left unchanged.
		String ProcessingEvents = prefs.getString("ProcessingEvents");		
		JSONArray ProcessingEvents_ = null;	
		try 
		{			
			if(ProcessingEvents == null)
			{
				ProcessingEvents_ = new JSONArray();
			}
			else
			{
				ProcessingEvents_ = new JSONArray(ProcessingEvents);
			}			
			event.put("claimed", true);			
			ProcessingEvents_.put(event);
			prefs.putString("ProcessingEvents",ProcessingEvents_.toString());
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}		
	}

	
	/**
	 * Set event Id and trigger Id for event to be given a reward on completion
	 * @param context
	 * @param eventId
	 * @param triggerId
	 * 
	 */
	public void setRewardGoalEvent(Context context, String eventId, String triggerId)
	{
		// saveEvent ignores an event whose name already exists ignoring case, so the first trigger
		// id saved for a name is kept.
		saveEvent(context, eventId,triggerId);
	}
	
	
	/**
	 * Check whether the event was already claimed (the ProcessingEvents list markEventClaimed keeps)
	 * @param context
	 * @param event
	 * @return
	 */
	private boolean hasPendingEvent(Context context, String event)
	{
		SdkPreferences preferences = SdkPreferences.getInstance(context);
		boolean eventfound = false;
		// An event counts as pending when any ProcessingEvents entry has the same name ignoring
		// case; malformed JSON is logged and the result stays false.
		String pendingEvents = preferences.getString("ProcessingEvents");
		if(pendingEvents != null)
		{
			try 
			{
				JSONArray eventsarray  = new JSONArray(pendingEvents);
				for(int count  = 0; count<eventsarray.length();count++)
				{
					JSONObject event_ = eventsarray.getJSONObject(count);
					if((event_.getString("event").compareToIgnoreCase(event)==0))
					{						
						eventfound = true;
						break;
					}							
				}
			} 
			catch (JSONException e) 
			{				
				e.printStackTrace();
			}	
		}
		return eventfound;
	}
		
	
	/**
	 * Check whether the event is already in the events List
	 * @param context
	 * @param event
	 * @return
	 */
	private boolean hasEvent(Context context, String event)
	{
		SdkPreferences preferences = SdkPreferences.getInstance(context);
		
		boolean eventfound = false;
		String events = preferences.getString("Events");
		if(events != null)
		{
			try 
			{
				JSONArray eventsarray  = new JSONArray(events);
				for(int count  = 0; count<eventsarray.length();count++)
				{
					JSONObject event_ = eventsarray.getJSONObject(count);
					if((event_.getString("event").compareToIgnoreCase(event)==0))
					{
						// As a side effect, the position of the first match is stored under
						// "eventindex".
						preferences.putInt("eventindex", count);
						
						eventfound = true;
						break;
					}							
				}
			} 
			catch (JSONException e) 
			{
				
				e.printStackTrace();
			}	
		}
		return eventfound;
	}
	
	
	/**
	 * Save event to be retained as a goal over multiple sessions. The preferences
	 * are used to retain this information
	 * @param context
	 * @param eventId
	 * @param triggerId
	 */
	private void saveEvent(Context context, String eventId, String triggerId)
	{
		//If not present save the event id and trigger in a json array	
		if(hasEvent(context, eventId)==false)
		{
			SdkPreferences preferences = SdkPreferences.getInstance(context);	
			
			try 
			{	
				// New events are appended to the "Events" array, which starts as a new array when
				// none is stored yet, and the whole array is written back as a string.
				JSONObject event = new JSONObject();			
				event.put("event", eventId);
				event.put("trigger", triggerId);
				
				String events = preferences.getString("Events");		
				JSONArray eventsarray_ = null;
				if(events == null)
				{
					eventsarray_ = new JSONArray();
				}
				else
				{
					eventsarray_ = new JSONArray(events);
				}			
				
				//save updated array			
				eventsarray_.put(event);			
				preferences.putString("Events",eventsarray_.toString());
			} 
			catch (JSONException e) 
			{
				
				e.printStackTrace();
			}			
		}						
	}

	
//OVERLOADED SHOW METHOD
public void show(Activity activity, String referralCode, String overidedata, JSONObject shareparams )
{
    // referralArgs_ persists after this call, so later show calls without share params still send
    // these.
    referralArgs_ = shareparams;
  show(activity, referralCode, overidedata);
}
public void show(Activity activity, String referralCode, JSONObject share_params )
{
    referralArgs_ = share_params;
    show(activity, referralCode);
}

public void show(Activity activity, String referralCode, String overridedata)
{
    // Only the free-gifting branch of show uses and clears overrideData; other action types leave
    // it set for a later show.
    overrideData = overridedata;
    show(activity, referralCode);
}

public void show(Activity activity, String referralCode)
{
	// Sets the referral code on CurrentTrigger before the checks, then returns without showing
	// anything while there is no trigger configuration or no UDID.
	checkInitialized();
        
    //Initialize class with details, set the referral code/trigger
    CurrentTrigger.setReferralCode(referralCode);        
    //check initialization or application not initialized.
    if(triggerConfig == null)
    {
        Logger.info("WigiLib", "Configuration not created yet");
        return;
    }
    else if(prefs.getUdid()==null)
    {
     Logger.info("Ixranor", "No udid yet"); 
        return;
    }

    int actionType = triggerConfig.getActionType(); 
    int style = triggerConfig.getStyle();

    // Action type 1 opens the promotion screen, 2 or 3 the free-gifting screen with override data
    // and share params, and 4 the invite-from-contacts screen without a style; 0 and any other
    // value show nothing.
    if(actionType == 0){
        Logger.debug("WigiLib", "No action for this trigger set");
    }else if(1 == actionType){
        Intent intent = new Intent();
        intent.setClass(activity, DisplayActivity.class);
        intent.putExtra("stype", style);
        intent.putExtra("activity", DisplayConstants.ActivityType.PROMOTION.toString());
        activity.startActivity(intent);
    }else if(2 == actionType || 3 == actionType){
        Intent intent = new Intent();
        intent.setClass(activity, DisplayActivity.class);
        intent.putExtra("stype", style);
        intent.putExtra("activity", DisplayConstants.ActivityType.FREE_GIFTING.toString());
        if(overrideData != null)
        {
        	intent.putExtra("overidedata", overrideData);
        	overrideData = null;
        }
        if(referralArgs_!=null)
        {
        	intent.putExtra("share_params", referralArgs_.toString());
        }
        activity.startActivity(intent);
    }else if(4 == actionType){
        Intent intent = new Intent();
        intent.setClass(activity, DisplayActivity.class);
        intent.putExtra("activity", DisplayConstants.ActivityType.INVITE_FROM_CONTACTS.toString());
        activity.startActivity(intent); 
    }

}

	void checkAppIdAndKey()
	{
		// These fields are assigned only after initialize passes its own checks, so a failed or
		// missing initialize makes every caller of this method throw.
		if( appId == null)
		{
			throw new RuntimeException(
					"applicationId is null. You must call Wigi.initialize(context, applicationId," +
							" clientKey) before using the Wigi library.");
		}
		
		if( clientKey == null)
		{
			throw new RuntimeException(
					"clientKey is null. You must call Wigi.initialize(context, applicationId," +
							" clientKey) before using the Wigi library.");
		}
	}

	void checkContext()
	{
		if( context == null)
		{
			throw new RuntimeException(
					"applicationContext is null. You must call Wigi.initialize(context, applicationId," +
							" clientKey) before using the Wigi library.");
		}	
	}
	
	/**
	 * Must run after DeviceInfo.setContext, which initialize calls just before it.
	 */
	void initSdk()
	{
		// DeviceInfo
		DeviceInfo.collect(context);		
	}
	
	

}
