/*
 * Static helpers shared by the app's screens: they build intents that view or share PDF resume
 * files and open a feedback email, prompt for a PDF viewer from the store when no app handles
 * application/pdf, check connectivity and input, show positioned toasts, and load bitmaps from
 * files, assets or drawable fields looked up by name. Several helpers cast the given Context to
 * MainActivity to read its resources field, so the caller must be that activity.
 * ObjectiveActivity's sync task reads SERVER_URL and the authorization header pair when it posts
 * to the resume edit endpoint.
 */
package com.abc.resfree;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GlobalTasks {
	public static String BASE_SERVER_URL = "http://192.168.10.112:8000/";	
	/**
	 * Base of the resume edit endpoint that ObjectiveActivity posts to; it must end with a slash
	 * because the path is appended directly after it.
	 */
	public static String SERVER_URL = "http://api.cvapp.example/";	

	public static String RESUME_URL = "https://cvlink.example/";
	public static String VERSION_URL = "http://downloads.example/android-version/app_version.json";

	/**
	 * Header name and value set on sync posts; the value holds only the scheme word and its
	 * trailing space, and ObjectiveActivity sends it unchanged.
	 */
	public static String AUTHORIZATION_TOKEN_KEY = "Authorization"; 
	public static String AUTHORIZATION_TOKEN_VALUE = "Token ";


	/**
	 * Sole recipient put into EXTRA_EMAIL by send_email.
	 */
	public static String email = "support@cvapp.example";

	/**
	 * Store links, one per sharing channel, for this package; each differs only in its utm_source
	 * referrer value, and the separating ampersand is stored HTML-escaped as &amp;.
	 */
	public static String free_app_link_email = "https://play.google.com/store/apps/details?id=com.abc.resfree&amp;referrer=utm_source%3Demail%26utm_medium%3Dmarketing";
	public static String free_app_link_facebook = "https://play.google.com/store/apps/details?id=com.abc.resfree&amp;referrer=utm_source%3Dfacebook%26utm_medium%3Dmarketing";
	public static String free_app_link_whatsapp = "https://play.google.com/store/apps/details?id=com.abc.resfree&amp;referrer=utm_source%3Dwhatsapp%26utm_medium%3Dmarketing";
	public static String free_app_link_twitter = "https://play.google.com/store/apps/details?id=com.abc.resfree&amp;referrer=utm_source%3Dtwitter%26utm_medium%3Dmarketing";
	public static String free_app_link_share_intent = "https://play.google.com/store/apps/details?id=com.abc.resfree&amp;referrer=utm_source%3Dshareintent%26utm_medium%3Dmarketing";
	
	/**
	 * Same set of channel links as above, but for the com.abc.res package.
	 */
	public static String paid_app_link_email = "https://play.google.com/store/apps/details?id=com.abc.res&amp;referrer=utm_source%3Demail%26utm_medium%3Dmarketing";
	public static String paid_app_link_facebook = "https://play.google.com/store/apps/details?id=com.abc.res&amp;referrer=utm_source%3Dfacebook%26utm_medium%3Dmarketing";
	public static String paid_app_link_whatsapp = "https://play.google.com/store/apps/details?id=com.abc.res&amp;referrer=utm_source%3Dwhatsapp%26utm_medium%3Dmarketing";
	public static String paid_app_link_twitter = "https://play.google.com/store/apps/details?id=com.abc.res&amp;referrer=utm_source%3Dtwitter%26utm_medium%3Dmarketing";
	public static String paid_app_link_share_intent = "https://play.google.com/store/apps/details?id=com.abc.res&amp;referrer=utm_source%3Dshareintent%26utm_medium%3Dmarketing";

	
	/**
	 * @param context checks if PDF reader is installed. If not asks to install.
	 */
	public static void check_reader_on_launch(final Context context)
	{
        // The cast means the caller must be MainActivity; its resources field supplies the dialog
        // strings.
        final MainActivity main = (MainActivity) context;
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setType("application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        PackageManager pm = context.getPackageManager(); 
        // An empty match list for an ACTION_VIEW intent typed application/pdf means no installed
        // activity declares that it can view PDFs.
        List<ResolveInfo> list_activities = pm.queryIntentActivities(target, 0);
        
        // The dialog is built non-cancelable, so the user has to press one of the two buttons to
        // dismiss it.
        if (list_activities.size() <= 0)
        {
     	   
     	   // Build the alert dialog
             AlertDialog.Builder builder = new AlertDialog.Builder(context);
             builder.setTitle(main.resources.getString(R.string.pdf_reader_title));
             builder.setMessage(main.resources.getString(R.string.pdf_reader_message)).setCancelable(false).setPositiveButton(main.resources.getString(R.string.pdf_reader_download), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	 // Opens a store search for PDF reader apps.
                	 Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pdf%20reader&c=apps"));
                     context.startActivity(viewIntent);
                }
             });
             
             builder.setNegativeButton(main.resources.getString(R.string.pdf_reader_download_later), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                      dialog.cancel();
                 }
              });
             AlertDialog alert = builder.create();
             alert.show();
        }
        
        
	}
	

	/**
	 * @param context
	 * @param file
	 * 
	 * Open a given PDF file if the reader exists, otherwise ask to install
	 */
    public static void open_pdf(final Context context, File file)
    {
       
        // Unlike check_reader_on_launch, this method carries a file Uri, so the query checks for
        // viewers of that actual data and type.
        final MainActivity main = (MainActivity) context;
    	
    	Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file),"application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The chooser wraps target so the user picks a viewer; the query below checks target
        // itself rather than the chooser intent.
        Intent intent = Intent.createChooser(target, main.resources.getString(R.string.pdf_reader_open_resume));
        PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list_activities = pm.queryIntentActivities(target, 0);

        // At least one matching viewer starts the chooser; otherwise the same install prompt as
        // check_reader_on_launch is shown.
        if (list_activities.size() > 0)
        {
      		 context.startActivity(intent);
        }
        else
        {
      	   
              AlertDialog.Builder builder = new AlertDialog.Builder(context);
              builder.setTitle(main.resources.getString(R.string.pdf_reader_title));
              builder.setMessage(main.resources.getString(R.string.pdf_reader_message)).setCancelable(false).setPositiveButton(main.resources.getString(R.string.pdf_reader_download), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                 	 Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pdf%20reader&c=apps"));
                      context.startActivity(viewIntent);
                  }
              });
              
              builder.setNegativeButton(main.resources.getString(R.string.pdf_reader_download_later), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                       dialog.cancel();
                  }
               });
              AlertDialog alert = builder.create();
              alert.show();
         } 
      }
      
    
    @SuppressWarnings("deprecation")
	public static void send_it(final Context context, final String file_name, final String whichapp_is_it)
    {
 		
       		// Shares one PDF, named file_name, from the app folder on external storage through a
       		// chooser; whichapp_is_it is not read here.
       		final MainActivity main = (MainActivity) context;
       		Intent emailIntent = new Intent(Intent.ACTION_SEND);
       	  	emailIntent.setType("application/pdf");
       		
       	  	emailIntent.putExtra(Intent.EXTRA_SUBJECT, main.resources.getString(R.string.resume_email_subject));
       		emailIntent.putExtra(Intent.EXTRA_TEXT, main.resources.getString(R.string.resume_email_message));
       		
       		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + main.resources.getString(R.string.folder_name);
            File myDirect = new File(path);
            // A missing folder is only logged; the share still goes ahead with a file Uri inside
            // it.
            if(!myDirect.exists())
            Log.d("Not Exists", "Not Exists");
            Log.d("PDFCreator", "PDF Path: " + path);
            
            File file = new File(myDirect, file_name);
       	    // The file is addressed as folder plus name, e.g. file_name "cv.pdf" gives a Uri
       	    // ending in the folder_name string followed by /cv.pdf.
       	    Uri myUri = Uri.fromFile(file);
       		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
       		
       		Intent chooser;
       		chooser = Intent.createChooser(emailIntent, main.resources.getString(R.string.resume_share_intent));
       		// The chooser is started in a new task.
       		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       		try
       		{
       			 context.startActivity(chooser);
       		}
       		catch(ActivityNotFoundException e)
       		{
       			// If no activity can take the chooser, the stack trace is printed and nothing is
       			// shown to the user.
       			e.printStackTrace();
       		}

    }



    
   public static void send_email(final Context context, final String whichapp_is_it)
   {
		
		// Strings come from context.getResources() rather than MainActivity's field, so any
		// Context works for this method.
		Resources resource = context.getResources(); 
    	Intent emailIntent = new Intent(Intent.ACTION_SEND);

    	// The type message/rfc822 restricts the chooser to apps that handle email messages.
    	emailIntent.setType("message/rfc822");
		emailIntent.setType("message/rfc822");
      	emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, resource.getString(R.string.email_subject));
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		context.startActivity(Intent.createChooser(emailIntent, resource.getString(R.string.client_chooser_message)));
		
   	   	// Send an event
 		EasyTracker easyTracker = EasyTracker.getInstance(context);
   	    // The analytics event is sent right after the chooser opens, whether or not the user
   	    // actually sends anything.
   	    easyTracker.send(MapBuilder
    	      .createEvent("Options",    // Event category (required)
    	                   "Option selected",  // Event action (required)
    	                   "Send feedback",   // Event label
    	                   null)            // Event value
    	      .build()
    	      );
   }


	/**
	 * @param context
	 * @param files
	 * 
	 * Shares the given resume files through the chosen app
	 */
    public static void email(final Context context,List<String> files,final String whichapp_is_it)
    {
       		// Each path in files becomes a file Uri in EXTRA_STREAM, in list order; an empty list
       		// still opens the chooser with no attachments, and whichapp_is_it is not read.
       		final MainActivity main = (MainActivity) context;
       		// ACTION_SEND_MULTIPLE is the action that accepts an ArrayList of streams.
       		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
       	  	emailIntent.setType("text/plain");
       		
       	  	emailIntent.putExtra(Intent.EXTRA_SUBJECT, main.resources.getString(R.string.resume_email_subject));
       		emailIntent.putExtra(Intent.EXTRA_TEXT, main.resources.getString(R.string.resume_email_message));
       		
       		ArrayList<Uri> uris = new ArrayList<Uri>();

       		// convert from paths to Android friendly Parcelable Uri's
       		for (String file : files)
       		{
       		    File fileIn = new File(file);
       		    Uri u = Uri.fromFile(fileIn);
       		    uris.add(u);
       		    
       		}

       		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
       		
       		Intent chooser;
       		chooser = Intent.createChooser(emailIntent, main.resources.getString(R.string.resume_share_intent));
       		
       		context.startActivity(chooser);
    }

	/**
     * Force given View to gain input focus.
     */
    public static void forceFocusOnView(final View view)
    {
    	// A null view is ignored.
    	if(view != null)
	    {
    		// Posting defers the work until the view's queued messages have run; clearing focus
    		// first and requesting it in a second post makes the request a fresh one even when the
    		// view already held focus.
    		view.post(new Runnable()
	    	{
	            @Override
	            public void run()
	            {
                	// Clear focus first
	            	view.clearFocus();
	            	
	            	// Force focus
	            	view.post(new Runnable()
			    	{
			            @Override
			            public void run()
			            {
			            	view.requestFocus();
			            }
			    	});
	            }
	    	});
	    	
	    }
    }
    
	 /**
	  * Returns the name of the first Google-type account, or null when the device has none.
	  */
	 public static String getEmail(Context context){
		    AccountManager accountManager = AccountManager.get(context); 
		    Account account = getAccount(accountManager);

		    if (account == null) {
		      return null;
		    } else {
		      return account.name;
		    }
		  }

		  private static Account getAccount(AccountManager accountManager) {
		    // With several accounts, the order AccountManager returns decides which one index 0
		    // picks.
		    Account[] accounts = accountManager.getAccountsByType("com.google");
		    Account account;
		    if (accounts.length > 0) {
		      account = accounts[0];
		    } else {
		      account = null;
		    }
		    return account;
		  }
	    


		/**
		 * @param context
		 * @return This function checks if the either wifi of 3g connection is present or not.
		 */
		public static boolean isNetworkOnline(Context context) {
				
		 	// Mobile is checked first and Wi-Fi only if mobile is not CONNECTED; a null
		 	// NetworkInfo or any exception leaves the result false.
		 	boolean status=false;
	        try{
	            
	        	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            
	        	NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	            
	        	if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
	                status= true;
	            }else {
	                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
	                    status= true;
	            }
	        }catch(Exception e){
	            e.printStackTrace();  
	        }
	        return status;
	    }
		

		
		/**
		 * Null gives false; otherwise the whole sequence must match Android's EMAIL_ADDRESS
		 * pattern, so surrounding spaces make it fail.
		 */
		public static final boolean isValidEmail(CharSequence target) {
		    if (target == null) {
		        return false;
		    } else {
		        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		    }
		}

		/**
		 * @param context
		 * @return Information about the device and app version.
		 */
		public static StringBuilder get_device_info(Context mContext)
		{
		 	// Builds newline-prefixed "LABEL : value" lines for manufacturer, model, build
		 	// fingerprint, OS release and this package's versionName, then a closing newline;
		 	// returning the builder lets callers append more.
		 	StringBuilder info_str = new StringBuilder("");

			info_str.append("\nMANUFACTURER : "+Build.MANUFACTURER);
			info_str.append("\nMODEL : "+Build.MODEL);
			info_str.append("\nFINGERPRINT : "+Build.FINGERPRINT);
			info_str.append("\nOS Version : "+Build.VERSION.RELEASE);
		
	        PackageInfo pInfo = null;
			try {
				pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	        String version = pInfo.versionName;
			info_str.append("\nApp version : "+version);
			
			info_str.append("\n");
		
			return info_str;
	
		}

		/**
		 * @param msg
		 * @param mContext
		 * @param duration_loc
		 * displays the Toast to the screen, depends upon the location
		 */
		public static void showToastMessage(String msg,Context mContext,int duration_loc)
		{
			// duration_loc picks the position, not the length: 1 is top, 2 is center, 3 is bottom
			// with a y offset of -100, and any other value keeps the default placement; the length
			// is always short.
			Toast msg_toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			msg_toast.setDuration(Toast.LENGTH_SHORT);

			if(duration_loc==1){
				msg_toast.setGravity(Gravity.TOP, 0, 0);
			}
			if(duration_loc==2){
				msg_toast.setGravity(Gravity.CENTER, 0, 0);
			}
			if(duration_loc==3){
				msg_toast.setGravity(Gravity.BOTTOM, 0, -100);
			}
			
			msg_toast.show();
			
			
		}

		
		/**
		 * @param temp
		 * @return true if the given user name contains any character other than
		 * letters, digits and underscore.
		 */
		
		public static boolean checkUserName(String temp){
			
			// The pattern spans the whole string with zero or more letters, digits and
			// underscores, so an empty name passes; e.g. "a_b1" returns false and "a b" returns
			// true.
			String regEx = "^[a-zA-Z0-9_]*$";
			boolean check = temp.matches(regEx);
			
			return (!check);
		}

	    public static Bitmap decodeFile(File f, int REQUIRED_WIDTH, int REQUIRED_HEIGHT)
	    {
	        try
	        {
	            //Decode image size
	            BitmapFactory.Options o = new BitmapFactory.Options();
	            // The first pass reads only the dimensions into outWidth and outHeight without
	            // allocating pixels.
	            o.inJustDecodeBounds = true;
	            FileInputStream in = new FileInputStream(f);
	            BitmapFactory.decodeStream(in,null,o);
	            in.close();

	            //Find the correct scale value. It should be the power of 2.
	            int width_tmp=o.outWidth, height_tmp=o.outHeight;
	            // scale doubles while one more halving still keeps both sides at or above the
	            // required sizes. E.g. 1000x800 with 200x200 required: 500 and 400 pass, so scale
	            // is 2; 250 and 200 pass, so scale is 4; 125 is below 200, so the loop stops and
	            // decoding gives about 250x200.
	            int scale=1;
	            while(true){
	                if(width_tmp/scale/2<REQUIRED_WIDTH || height_tmp/scale/2<REQUIRED_HEIGHT)
	                    break;
	                scale*=2;
	            }

	            //Decode with inSampleSize
	            BitmapFactory.Options o2 = new BitmapFactory.Options();
	            o2.inSampleSize=scale;
	            in = new FileInputStream(f);
	            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
	            in.close();
	            return bitmap;
	        }
	        catch (IOException e) {}

	        return null;
	    }
		public static Drawable getAssetImage(Context context, String filename)
		{
			InputStream buffer = null;
			Bitmap bitmap = null;
			BitmapDrawable d=null;
			
			AssetManager assetManager = context.getResources().getAssets();

			try {
				// The path is assets/drawable/ plus the name with ".png" added here, so callers
				// pass the bare name.
				buffer = new BufferedInputStream(assetManager.open("drawable/" + filename + ".png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			try{
				bitmap = BitmapFactory.decodeStream(buffer);
			}
			catch ( OutOfMemoryError e ) {
			} 


			d=new BitmapDrawable(context.getResources(), bitmap);
			
			return d;
		}
		
		public static Bitmap decodeSampledBitmapFromResource(Context context, String filename)
		{
			
			context.getResources().getAssets();

			Bitmap b = null;
			try
			{
				// First decode with inJustDecodeBounds=true to check dimensions
				final BitmapFactory.Options options =  new BitmapFactory.Options();
				// The bounds pass fills only the sizes in options; inSampleSize is then fixed at
				// 1, so the second decode loads the drawable at full size whatever those sizes
				// were.
				options.inJustDecodeBounds = true;
				// The drawable id comes from a reflective field lookup by name, and an unknown
				// name gives -1.
				int img_id = getResId(filename, R.drawable.class);
				b = BitmapFactory.decodeResource(context.getResources(), img_id, options);

				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				b = BitmapFactory.decodeResource(context.getResources(), img_id, options);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return b;
		}
	    /**
	     * Get the value of a resource variable
	     * 
	     * @param variableName
	     * @param c
	     * 
	     * @return Resource ID, -1 if not found
	     */
	    public static int getResId(String variableName, Class<?> c) 
	    {
	        
	    	Field f;

	    	int resId;
	        try
	        {
	            // Looks up a declared field named variableName on c, such as a generated
	            // R.drawable class, and reads its int value; passing f as the object works because
	            // the argument is ignored for a static field.
	            f = c.getDeclaredField(variableName);
	            resId = f.getInt(f);
	        } 
	        catch (Exception e1) 
	        {
	        	// Any failure, such as a missing field or one that is not an int, prints the stack
	        	// trace and yields -1.
	        	e1.printStackTrace();
	            resId = -1;
	        }
	        return resId;       
	    }

}
