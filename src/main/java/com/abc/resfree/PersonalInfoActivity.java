/*
 * Shows and edits the personal details of the current resume as a fragment. onCreateView binds the
 * form fields, loads the stored GeneralInfo through the activity's shared Db_Handler and fills the
 * fields. onViewCreated then attaches city and state suggestion lists and the birth-date picker to
 * those same fields, so the two must run in that order. The birth date is held in intDay, intMonth
 * (1-based) and intYear, and setDateVariables derives from them both the stored "d/m/yyyy" text
 * and the displayed "d/Mon/yyyy" text. Whenever the fragment pauses, save() writes the form to the
 * database and Sync_Data_With_Server posts the same data to the server.
 */
package com.abc.resfree;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.QualeTra.GetJson;
import com.components.CustomDatePickerDialog;
import com.db.Db_Handler;
import com.db.GeneralInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements View.OnClickListener so that one onClick switch serves the shared next and previous
 * buttons, the country field and the other views registered in onCreateView.
 */
public class PersonalInfoActivity extends Fragment implements View.OnClickListener {
	/**
	 * Assigned from getActivity() in onCreateView and then read by onViewCreated, onPause, the
	 * sync task and showCountryList, so none of these may run before onCreateView.
	 */
	MainActivity mainActivity;
	/**
	 * Rebuilt from the form by each save() and then read by Sync_Data_With_Server; it stays null
	 * until the first save.
	 */
	GeneralInfo general_info; 
	/**
	 * The activity's shared handler, taken from mainActivity in onCreateView; it is used to load
	 * the form and to insert or update it in save().
	 */
	Db_Handler geninfo_db = null; 
	View btn_next, btn_prev;
	TextView dob;
	/**
	 * Short month names for display, indexed by the 1-based intMonth minus one, so intMonth 3
	 * shows "Mar".
	 */
	String[] months = new String[] {
			"Jan","Feb", "Mar", "Apr", "May", "June", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"
	};
	String TAG = "PersonalInfoActivity";
	/**
	 * Null until onStart assigns it.
	 */
	EasyTracker easyTracker = null;
	
	/**
	 * Birth date parts with a 1-based month. All three at 0 means no date, which leaves
	 * dateOfBirth empty and the date view blank.
	 */
	int intDay, intMonth, intYear;
	
	EditText firstName, lastName;
	AutoCompleteTextView city, state; 
	TextView country;
	/**
	 * Birth date in the stored "d/m/yyyy" form without zero padding, or empty when unset; save()
	 * stores this field, not the dob view's text.
	 */
	String dateOfBirth;
	

	//Call back fired when the user clicks ON SET button in the dialog
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Log.d(TAG, "Date : " + dayOfMonth + "-" + monthOfYear + "-" + year);
				// DatePicker months count from 0, so one is added: day 5 with monthOfYear 2 gives
				// "5/3/" followed by the year.
				dateOfBirth = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
				Log.d(TAG, "Date : " + dateOfBirth);
				// Sending the string through setDateVariables parses it back into the int fields
				// and refreshes the dob view, so the picked value, the stored value and the
				// displayed value stay in step.
				setDateVariables(dateOfBirth);
			}
		};


	/**
	 * Runs after onCreateView has assigned city, state, dob and mainActivity, which this method
	 * uses without null checks.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    
	    // Initialising the city autocomplete view
	    String[] cities = new String[] {
                    "Chicago",
                    "Atlanta",
                    "Houston",
                    "Los Angeles",
                    "New York",
                    "Charlotte",
                    "Dallas",
                    "Washington",
                    "San Francisco",
                    "Philadelphia",
                    "Nashville",
                    "Tampa",
                    "Seattle",
                    "Denver",
                    "San Antonio",
                    "Phoenix",
                    "San Diego",
                    "Minneapolis",
                    "Ann Arbor",
                    "St. Louis",
                    "Orlando",
                    "Miami Beach",
                    "Columbus",
                    "Boston",
                    "Newark",
                    "Kansas City",
                    "Aurora",
                    "Austin",
                    "Jacksonville",
                    "Portland",
                    "Cambridge",
                    "Indianapolis",
                    "New Orleans",
                    "(not set)",
                    "Richmond",
                    "Paradise",
                    "Sacramento",
                    "Colorado Springs",
                    "Birmingham",
                    "Gainesville",
                    "Decatur",
                    "Pittsburgh",
                    "North Bethesda",
                    "Las Vegas",
                    "Greenville",
                    "Omaha",
                    "San Marcos",
                    "Memphis",
                    "Detroit",
                    "Salt Lake City",
                    "Plano",
                    "Milwaukee",
                    "Rochester Hills",
                    "Dearborn",
                    "Stone Mountain",
                    "Irving",
                    "Bakersfield",
                    "Cheektowaga",
                    "Vista",
                    "Modesto",
                    "Baltimore",
                    "Fresno",
                    "Tempe",
                    "Oklahoma City",
                    "Fort Worth",
                    "Cincinnati",
                    "Louisville",
                    "Jackson",
                    "Albuquerque",
                    "Riverside",
                    "El Paso",
                    "Spokane",
                    "Escondido",
                    "San Jose",
                    "Long Beach",
                    "Miami",
                    "Berkeley Township",
                    "Tucson",
                    "Glendale",
                    "Anchorage",
                    "Cleveland",
                    "Lubbock",
                    "Stockton",
                    "Severn",
                    "Honolulu",
                    "Leesburg",
                    "Chula Vista",
                    "Holland",
                    "Norfolk",
                    "Billerica",
                    "Raleigh",
                    "Winston-Salem",
                    "Moreno Valley",
                    "Savannah",
                    "Rochester",
                    "Sioux City",
                    "Grand Rapids",
                    "San Bernardino",
                    "Hesperia",
                    "Little Rock",
                    "Lancaster",
                    "Panthersville",
                    "Lancaster",
                    "Greensboro",
                    "Reno",
                    "Albany",
                    "Augusta",
                    "Fort Wayne",
                    "Baton Rouge",
                    "Columbus",
                    "Killeen",
                    "Knoxville",
                    "Montgomery",
                    "Santa Ana",
                    "Tallahassee",
                    "Chandler",
                    "Alexandria",
                    "Lansing",
                    "Hattiesburg",
                    "Jersey City",
                    "Lafayette",
                    "Virginia Beach",
                    "Boise",
                    "Edison",
                    "Buffalo",
                    "Amarillo",
                    "Mobile",
                    "Fontana",
                    "Wichita",
                    "Goose Creek",
                    "Myrtle Beach",
                    "Visalia",
                    "Fayetteville",
                    "Spring Valley",
                    "Palmdale",
                    "San Leandro",
                    "Shreveport",
                    "Florissant",
                    "Henderson",
                    "Eugene",
                    "Newport News",
                    "Akron",
                    "Toledo",
                    "Anaheim",
                    "Rockford",
                    "Vancouver",
                    "Oceanside",
                    "Tacoma",
                    "Oakland",
                    "Fort Lauderdale",
                    "St. Joseph",
                    "Tulsa",
                    "Chattanooga",
                    "Mesa",
                    "Springfield",
                    "Greenville",
                    "Barnesville",
                    "Greensburg",
                    "Ballinger",
                    "Tuscaloosa",
                    "Victorville",
                    "St. Petersburg",
                    "Beaverton",
                    "Allentown",
                    "Arlington",
                    "Riverdale",
                    "Saint Paul",
                    "Sunrise Manor",
                    "Fairfield",
                    "Durham",
                    "Huntsville",
                    "Lincoln",
                    "Lakewood",
                    "Scottsdale",
                    "Oxnard",
                    "Rialto",
                    "Hartford",
                    "Aurora",
                    "North Las Vegas",
                    "Garland",
                    "Compton",
                    "West Palm Beach",
                    "Alhambra",
                    "Paterson",
                    "Columbia",
                    "Draper",
                    "Charlottesville",
                    "Vallejo",
                    "Westminster",
                    "Fort Myers",
                    "Macon",
                    "High Point",
                    "Salem",
                    "Madison",
                    "Palo Alto",
                    "Brockton",
                    "Scranton",
                    "Glendale",
                    "Lexington",
                    "Auburn",
                    "Deptford Township",
                    "Garfield Heights",
                    "Elk Grove",
                    "Manteca",
                    "Hollywood",
                    "Redan",
                    "Warren",
                    "Farmington Hills",
                    "Grand Blanc Township",
                    "College Station",
                    "Cheyenne",
                    "Sandy Springs",
                    "Bridgeport",
                    "Cape Coral",
                    "Athens",
                    "Meridian",
                    "Peoria",
                    "Germantown",
                    "Atascocita",
                    "Gilbert",
                    "Brentwood",
                    "Ontario",
                    "Rosemead",
                    "Longmont",
                    "Tonawanda",
                    "Johnstown",
                    "Lynchburg",
                    "Appleton",
                    "East Point",
                    "Fayetteville",
                    "Yuma",
                    "Waterbury",
                    "Marietta",
                    "South Bend",
                    "Springfield",
                    "Southfield",
                    "Pawtucket",
                    "South Jordan",
                    "Eau Claire",
                    "Beckley",
                    "Lakeside",
                    "Wilmington",
                    "Springboro",
                    "Kent",
                    "Yakima",
                    "Huntington",
                    "Santa Rosa",
                    "Conyers",
                    "Duluth",
                    "Naperville",
                    "Lake Charles",
                    "Ocean Springs",
                    "Burlington",
                    "Cookeville",
                    "Texarkana",
                    "Dothan",
                    "Fremont",
                    "West Sacramento",
                    "Brandon",
                    "Smyrna",
                    "Des Moines",
                    "Manchester",
                    "Hicksville",
                    "Troy",
                    "Grand Prairie",
                    "Kentwood",
                    "El Cajon",
                    "Roseville",
                    "New Castle",
                    "Cedar Rapids",
                    "Worcester",
                    "Syracuse",
                    "Bethlehem",
                    "Sioux Falls",
                    "Corpus Christi",
                    "Midland",
                    "Pembroke Pines",
                    "Port St. Lucie",
                    "Rome",
                    "Bowling Green",
                    "Bossier City",
                    "Charter Township of Clinton",
                    "Murfreesboro",
                    "Hawthorne",
                    "Salinas",
                    "Dalton",
                    "Douglasville",
                    "Waianae",
                    "DeRidder",
                    "Dundalk",
                    "Marine Corps Air Station Cherry Point",
                    "Ashland",
                    "Canton",
                    "Dayton",
                    "Odessa",
                    "Schertz",
                    "West Jordan",
                    "Egypt Lake-Leto",
                    "Folsom",
                    "Vacaville",
                    "New Haven",
                    "Pensacola",
                    "Concord",
                    "Jacksonville",
                    "Wellston",
                    "Charleston",
                    "Clarksville",
                    "Waco",
                    "Federal Way",
                    "Charleston",
                    "Cleveland Heights",
                    "Greenacres",
                    "Hunters Creek",
                    "West Valley City",
                    "Porterville",
                    "Elkhart",
                    "Bangor",
                    "Kalamazoo",
                    "Roseville",
                    "Billings",
                    "Sanford",
                    "Sparks",
                    "Norman",
                    "Anderson",
                    "Cleveland",
                    "Johnson City",
                    "Mesquite",
                    "Tyler",
                    "West Seneca",
                    "Hayward",
                    "Murrieta",
                    "Norwalk",
                    "Yuba City",
                    "Greeley",
                    "Kissimmee",
                    "Ocala",
                    "Lawrenceville",
                    "Norcross",
                    "Elgin",
                    "Evansville",
                    "Kansas City",
                    "Elizabethtown",
                    "Pontiac",
                    "Westland",
                    "Gulfport",
                    "Lawton",
                    "Erie",
                    "Beaumont",
                    "Laredo",
                    "San Angelo",
                    "Hampton",
                    "Bellingham",
                    "Ferry Pass",
                    "Temple Terrace",
                    "Indio",
                    "Redlands",
                    "Rockledge",
                    "Covington",
                    "Winder",
                    "Muncie",
                    "Glasgow",
                    "Owensboro",
                    "Monroe",
                    "Muskegon",
                    "Ypsilanti",
                    "Duluth",
                    "Williston",
                    "Fairfield",
                    "Providence",
                    "Conroe",
                    "Dale City",
                    "Kendall",
                    "Union Park",
                    "Corona",
                    "Costa Mesa",
                    "Pasadena",
                    "Rancho Cucamonga",
                    "North Miami Beach",
                    "Valdosta",
                    "Warner Robins",
                    "West Des Moines",
                    "Moline",
                    "Richmond",
                    "Overland Park",
                    "Maryland Heights",
                    "Meridian",
                    "Gastonia",
                    "Minot",
                    "Irvington",
                    "Trenton",
                    "Wilkes-Barre",
                    "Beaufort",
                    "Jackson",
                    "Missouri City",
                    "Round Rock",
                    "Alexandria",
                    "Waynesboro",
                    "Miami Gardens",
                    "Moore",
                    "Sugar Hill",
                    "Apple Valley",
                    "Ceres",
                    "Fullerton",
                    "Mammoth Lakes",
                    "Palm Springs",
                    "Placerville",
                    "Rowland Heights",
                    "Homestead",
                    "Pompano Beach",
                    "Newnan",
                    "Idaho Falls",
                    "Bloomington",
                    "West Lafayette",
                    "Salisbury",
                    "Davison",
                    "Flint",
                    "Independence",
                    "Asheville",
                    "Rocky Mount",
                    "Utica",
                    "Grove City",
                    "Gresham",
                    "Medford",
                    "McKinney",
                    "Temple",
                    "Kennewick",
                    "Four Corners",
                    "Greater Landover",
                    "Richfield",
                    "Spokane Valley",
                    "Auburn",
                    "Redding",
                    "Santa Clarita",
                    "Torrance",
                    "Parker",
                    "Daytona Beach",
                    "Union City",
                    "Bolingbrook",
                    "Fishers",
                    "Morgan City",
                    "Livonia",
                    "Cherry Hill",
                    "Collingswood",
                    "Egg Harbor Township",
                    "Elizabeth",
                    "Schenectady",
                    "Broken Arrow",
                    "Greer",
                    "West Columbia",
                    "Pharr",
                    "Centreville",
                    "Harrisonburg",
                    "Williamsburg",
                    "Lynnwood",
                    "Progress",
                    "The Woodlands",
                    "Thornton",
                    "Fort Smith",
                    "North Little Rock",
                    "Citrus Heights",
                    "Garden Grove",
                    "Hemet",
                    "Monterey",
                    "South Gate",
                    "Temecula",
                    "Thousand Oaks",
                    "Tulare",
                    "Altamonte Springs",
                    "Ormond Beach",
                    "Albany",
                    "Kahului",
                    "Decatur",
                    "Joliet",
                    "McHenry",
                    "Melrose Park",
                    "Gary",
                    "Valparaiso",
                    "Warsaw",
                    "Bardstown",
                    "Cape Girardeau",
                    "East Syracuse",
                    "Hempstead",
                    "Middletown",
                    "Elyria",
                    "Hershey",
                    "Rock Hill",
                    "Baytown",
                    "Brownsville",
                    "Spring",
                    "Chesapeake",
                    "Fredericksburg",
                    "Roanoke",
                    "Kenosha",
                    "Bayshore Gardens",
                    "Ferguson",
                    "Hot Springs",
                    "Palm Beach Gardens",
                    "Plantation",
                    "Beaumont",
                    "Merced"              
                  };
	    // The adapter only offers suggestions filtered from this array as the user types; the
	    // field still accepts any text, and save() stores whatever is typed.
	    ArrayAdapter adapter = new  ArrayAdapter<String>(mainActivity,android.R.layout.simple_list_item_1, cities);
	    city.setAdapter(adapter);
	    
	    // State suggestions work the same way as the city ones, and neither list limits what
	    // save() stores.
	    String[] states = new String[] { 
        		"California",
                "Texas",
                "Georgia",
                "Florida",
                "Illinois",
                "New York",
                "North Carolina",
                "Pennsylvania",
                "Michigan",
                "Colorado",
                "Tennessee",
                "Ohio",
                "Missouri",
                "District of Columbia",
                "Washington",
                "New Jersey",
                "Massachusetts",
                "Arizona",
                "Virginia",
                "Minnesota",
                "Louisiana",
                "Alabama",
                "Indiana",
                "Maryland",
                "Nevada",
                "Oregon",
                "South Carolina",
                "Wisconsin",
                "Kentucky",
                "Oklahoma",
                "Utah",
                "Mississippi",
                "Connecticut",
                "Arkansas",
                "Iowa",
                "Nebraska",
                "Kansas",
                "Hawaii",
                "New Mexico",
                "Idaho",
                "West Virginia",
                "(not set)",
                "New Hampshire",
                "Rhode Island",
                "Alaska",
                "North Dakota",
                "Delaware",
                "Maine",
                "Montana",
                "Wyoming",
                "South Dakota",
                "Vermont"
              };
			ArrayAdapter adapterStates = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_list_item_1, states); 
    	    state.setAdapter(adapterStates);
    	    // Tapping the date text opens the picker, and the chosen date comes back through
    	    // onDateSetListener.
    	    dob.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
		         // Use the current date as the default date in the date picker
		        final Calendar c = Calendar.getInstance();
		        int year = c.get(Calendar.YEAR);
		        int month = c.get(Calendar.MONTH);
		        int day = c.get(Calendar.DAY_OF_MONTH);
		        
		        // Today's date is only the dialog's starting value; the DatePicker fetched below
		        // is re-initialised with the stored date before the picker is shown.
		        CustomDatePickerDialog dp = new CustomDatePickerDialog(getActivity(), 
		        		android.R.style.Theme_Holo_Light_Dialog
		        		,onDateSetListener, year, month, day);
		        
		        dp.flag = 1;
				
				// Show the stored date (picker months are 0-based) and allow dates up to ten years ago
				DatePickerDialog picker = dp.getPicker();
				DatePicker datePicker = picker.getDatePicker();  	        	
		        datePicker.init(intYear, intMonth - 1, intDay, null);
		        // c still holds the current time, so moving it back ten years gives the latest
		        // birth date the picker allows.
		        c.add(Calendar.YEAR, -10);
		        datePicker.setMaxDate(c.getTime().getTime()); 
		        picker.show();
	        }
	    });
	}

	/**
	 * getView() is non-null here because onCreateView has already returned the root view. The
	 * LinkedIn button opens the activity's popup and records an analytics event.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	    
	    super.onActivityCreated(savedInstanceState);
	    getView().findViewById(R.id.personal_info_linkedin_autofill).setOnClickListener(new View.OnClickListener() {
	
	    	@Override
	        public void onClick(View v) {
	    		MainActivity main = (MainActivity) getActivity();	    		
	    		main.ShowLinkedinPopup();
	    		// easyTracker is assigned in onStart, which has already run by the time the user
	    		// can tap this button.
	    		easyTracker.send(MapBuilder.createEvent("Personal Info screen", "Personal Info screen", 
	    				"Linkedin Import Option", null).build());
	        }
	    });
	}


	/**
	 * Binds the form, loads the stored values and registers this fragment as click listener. dob
	 * must be found before the stored date is applied, because setDateVariables writes into the
	 * dob view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.personal_info, container, false);
		rootView.requestFocus();
		
		firstName = (EditText) rootView.findViewById(R.id.personal_first_name);
		lastName = (EditText) rootView.findViewById(R.id.personal_last_name);
		
		EditText email  = (EditText) rootView.findViewById(R.id.personal_email);
		EditText address = (EditText) rootView.findViewById(R.id.personal_address);		
		
		city = (AutoCompleteTextView) rootView.findViewById(R.id.personal_city);
		state = (AutoCompleteTextView) rootView.findViewById(R.id.personal_state);
		country  = (TextView) rootView.findViewById(R.id.personal_country);
		EditText contact = (EditText) rootView.findViewById(R.id.personal_contactnumber);
		EditText pincode = (EditText) rootView.findViewById(R.id.personal_pincode);		
		
		dob = (TextView) rootView.findViewById(R.id.personal_dob);
		
		firstName.setOnClickListener(this);
		// Retreiving the data from database and showing
		mainActivity = (MainActivity) getActivity();
		// The handler's resume_id is set from the activity before get_generalInfo is called, so
		// the read runs with the current RESUME_ID.
		geninfo_db = mainActivity.geninfo_db;
		geninfo_db.resume_id = mainActivity.RESUME_ID; 
		GeneralInfo gen_info = geninfo_db.get_generalInfo();
		
		Log.d("Personal Info Log", "INfo data - " + gen_info.getResume_id());
		Log.d("Personal Info Log", "INfo data - " + mainActivity.geninfo_db.get_genInfo_count());
		Log.d(TAG, "First - " + gen_info.getFirstName());
		Log.d(TAG, "Last - " + gen_info.getLastName()); 
		
		// Each stored value is copied straight into its field. The date is handled separately
		// because it is displayed in a different format from the one it is stored in.
		firstName.setText(gen_info.getFirstName());
		lastName.setText(gen_info.getLastName());
		email.setText(gen_info.getEmail());
		address.setText(gen_info.getAddress());
		city.setText(gen_info.getCity());
		state.setText(gen_info.getState());
		country.setText(gen_info.getCountry());
		contact.setText(gen_info.getContact_no());
		pincode.setText(gen_info.getPincode());
		
		Log.d("PersonalInfoActivity", "DOB from db : " + gen_info.getDob());
		GetJson getJson = new GetJson(geninfo_db);
		Log.d("PersonalInfoActivity", "DOB from db : " + getJson.getJ_geninfo());
		
		// Parses the stored "d/m/yyyy" value into intDay, intMonth and intYear and shows it in
		// dob. On a fresh fragment, a null value or one without "/" leaves the parts at 0 and the
		// view blank.
		setDateVariables(gen_info.getDob());
		
		
		//Remove focus from email edittext first
		// Setting the focus on some other view
		GlobalTasks.forceFocusOnView(rootView);
				
		
		// Setting the buttons' onclick lister
		View parent  = getActivity().findViewById(R.id.layout_custom);
		// The next and previous buttons and the title belong to the activity's layout_custom bar,
		// not to this fragment's view, so they are looked up through getActivity().
		btn_next = parent.findViewById(R.id.btn_next);
		btn_prev = parent.findViewById(R.id.btn_prev);
		TextView title  = (TextView) parent.findViewById(R.id.actionbar_title);  
		title.setText(R.string.screen_title_personal_info);
		
		// setOnClickListener replaces whatever listener another screen had set on these shared
		// buttons, so they now route to this fragment's onClick.
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		
		country.setOnClickListener(this);
				
		return rootView;
	}

	
	/**
	 * Leaving the screen in any way pauses the fragment: next, previous, or the app going to the
	 * background. That makes this the point where edits are saved and uploaded.
	 */
	@Override
	public void onPause() {		
		save();
		// Started after save() because the task reads general_info, which save() has just rebuilt
		// from the form.
		new Sync_Data_With_Server().execute();
		// Sets the slide animation that the activity uses for its next transition.
		mainActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		
		try {
			// Any exception from hiding the dialog, such as progress_linkedin being null, is
			// swallowed so that super.onPause() is still reached.
			mainActivity.progress_linkedin.hide();
		}
		catch (Exception e) {

		}
		super.onPause();
	}

	/**Sync the current screen user data on server 
	 * 
	 */
	class Sync_Data_With_Server extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
		@Override
		protected void onPreExecute() {

		}

		/**
		 * Does nothing without a network connection, so offline edits reach only the local
		 * database. The request is a form POST to SERVER_URL plus "resume/edit/", the RESUME_ID
		 * and "/", sent with the authorization header. Its single field, personal_info, carries
		 * the JSON produced by GetJson. The response code is only logged, and failures are logged
		 * or dropped, so the caller never learns the outcome.
		 */
		@Override
		protected Void doInBackground(Void... params) {			
			if (GlobalTasks.isNetworkOnline(mainActivity) == true) {
				try {
					// Built from general_info, the object save() just created from the form,
					// rather than from the database handler.
					GetJson getJson = new GetJson(general_info);
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL
							+ "resume/edit/" + mainActivity.RESUME_ID + "/");

					httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, 
							GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
					try {
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("personal_info", getJson.getJ_geninfo()));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

						// Execute HTTP Post Request
						HttpResponse response = httpclient.execute(httppost);
						int response_code  = response.getStatusLine().getStatusCode();
						Log.d(TAG, "Response Code : " + response_code
								+ " : ");
						// Logs the JSON sent: reading the shared handler from this thread closed
						// its database under the next screen's reads.
						Log.d(TAG, "Response Code : " + response_code
								+ " : " + getJson.getJ_geninfo());
					} catch (ClientProtocolException e) {
						Log.d("Error On Pause", "");
						e.printStackTrace();
					} catch (IOException e) {
						Log.d("Error On Pause", "IOException");
						e.printStackTrace();
					}
				} catch (Exception e) {

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}

		public void onCancel(DialogInterface dialogInterface) {			
			
		}
	}

	/**
	 * Reads each field from the current view, builds a GeneralInfo tagged with the activity's
	 * RESUME_ID, and inserts it when the handler reports no stored row or updates it otherwise.
	 * getView() must be non-null, which holds when this is called from onPause. The date comes
	 * from dateOfBirth, not the dob text, because the view shows "5/Mar/…" while storage uses
	 * "5/3/…".
	 */
	public void save() {
		EditText email  = (EditText) getView().findViewById(R.id.personal_email);
		EditText address = (EditText) getView().findViewById(R.id.personal_address);		
		
		// The city and state fields are AutoCompleteTextViews, which extend EditText, so these
		// casts succeed.
		EditText city = (EditText) getView().findViewById(R.id.personal_city);
		EditText state = (EditText) getView().findViewById(R.id.personal_state);
		TextView country  = (TextView) getView().findViewById(R.id.personal_country);
		EditText contact = (EditText) getView().findViewById(R.id.personal_contactnumber);
		EditText pincode = (EditText) getView().findViewById(R.id.personal_pincode);		
		TextView dob = (TextView) getView().findViewById(R.id.personal_dob);
		
		MainActivity mainActivity = (MainActivity) getActivity();
	
		Log.d("EditText", "The Name - " + firstName.getText().toString() + " : " + dateOfBirth);
		Log.d(TAG, "The Name - " + firstName.getText().toString() + " : " + lastName.getText().toString());
		
		general_info = new GeneralInfo(firstName.getText().toString(), lastName.getText().toString(), 
				email.getText().toString(),
				address.getText().toString(), 
			    city.getText().toString(), state.getText().toString(), country.getText().toString(),				
				contact.getText().toString(),
				pincode.getText().toString(), dateOfBirth); 
		
		Log.d("PersonalInfoActivity", "Date in db : " + dateOfBirth);
		// Setting resume id in the object
		general_info.setResume_id(mainActivity.RESUME_ID);
		
		// Insert on first save, update afterwards
		if(geninfo_db.get_genInfo_count() == 0) {
			geninfo_db.addGeneralInfo(general_info);
		}
		else {
			geninfo_db.update_generalInfo(general_info);
		}
		// Because save() runs on every pause, this confirmation appears each time the user leaves
		// the screen.
		Toast.makeText(getActivity(), mainActivity.resources.getString(R.string.personal_info_saved_successfully), 
				Toast.LENGTH_SHORT)
		.show();
	}

	@Override
	public void onClick(View v) {		
		switch(v.getId()) {
			// Going back removes this screen, and the pause that follows saves the form.
			case R.id.btn_prev:
				MainActivity main	= (MainActivity) getActivity();
				main.onBackPressed();
				break;
			// Replaces this fragment with the objective screen and adds the transaction to the
			// back stack, so back navigation returns here. The replacement pauses this fragment,
			// which saves and syncs its data.
			case R.id.btn_next:
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.slide_in_right, R.anim.shrink_from_bottom);												  
				ObjectiveActivity objective = new ObjectiveActivity();
				ft.replace(R.id.llFragmentContainer, objective, "ObjectiveActivity");
				ft.addToBackStack(null);
				ft.commit();
				
				break;
			
			case R.id.personal_name:
				
				EditText editText_name  =  (EditText) getView().findViewById(R.id.personal_name);
				editText_name .clearFocus();
				editText_name .requestFocus();
				
				break;
			
			// The country field is a plain TextView, so a tap opens the country chooser instead of
			// a keyboard.
			case R.id.personal_country:
				showCountryList();
				break;
		}
	}
	
	/**Google analytics
	 * code	 
	 */
	@Override
	public void onStart() {
		super.onStart();
		// "&cd" sets the screen name for the hits that follow, and the app-view hit records a
		// visit to this screen. The LinkedIn button handler also uses this tracker.
		easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Personal info");
		easyTracker.send(MapBuilder.createAppView().build());

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**Setting the date variables
	 * 
	 */
	public void setDateVariables(String dateOfBirthTemp) {
		if(dateOfBirthTemp != null) {
			if(dateOfBirthTemp.contains("/")) {
				// Getting the day, month and year from the dob String
				String[] arr = dateOfBirthTemp.split("/");
				
				intDay = Integer.parseInt(arr[0]); // getting value of date
				intMonth = Integer.parseInt(arr[1]); // getting value of month
				intYear = Integer.parseInt(arr[2]); // getting value of year
			}
		}
		Log.d("PersonalInfoActivity", "Date 2 : " + intDay + " - " +  intMonth + " - " +  intYear + " : " + dateOfBirthTemp);
								
		dateOfBirth = intDay + "/" + intMonth + "/" + intYear;
		
		// Only all three parts at 0 count as no date. If just one part is 0, the string stays
		// non-empty, such as "0/3/" followed by the year.
		if(intDay == 0 && intMonth == 0 && intYear == 0) {
			dateOfBirth = "";
		}
		
		// Refreshes the visible date from the values just set.
		setDateView(dob); 
	}
	
	/**Setting the given date to given date view
	 */
	public void setDateView(TextView dateView) {
		try {
			String tempDate = "";
			if(intDay != 0 && intMonth != 0 && intYear != 0)
				tempDate = intDay + "/" + months[intMonth - 1] + "/" + intYear;
			dateView.setText(tempDate);
			Log.d("PersonalInfoActivity", "Date 1 : " + tempDate);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The same countries_array supplies both the dialog items and countryList, so the tapped index
	 * which maps directly to the country name written into the field.
	 */
	public void showCountryList() {
		Log.d(TAG, "Countrylist : ");
		final String[] countryList = mainActivity.resources.getStringArray(R.array.countries_array);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.country_chooser_title)
		       .setItems(R.array.countries_array, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog,
						   int which) {
						   // The 'which' argument contains the index position
						   // of the selected item
			        	   country.setText(countryList[which]);
			           }
		       });	
		builder.show();
	}
	
}
