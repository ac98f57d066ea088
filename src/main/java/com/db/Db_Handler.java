/*
 * Stores an Android resume app's data in one SQLite database, with one table per resume section
 * and every section row tagged by RESUME_ID. The public resume_id field picks the resume that
 * nearly every read, update and delete filters on, so callers set it before use. New rows get an
 * id one above the table-wide max(id) from the matching get_next*Id helper, which leaves the
 * shared connection open so the caller's handle stays usable. onCreate and onUpgrade build the
 * schema and seed two seven-row section-order tables from string resources, which need a
 * MainActivity context. Most public methods get the helper's database, act on it and close it.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.abc.resfree.MainActivity;
import com.abc.resfree.R;

import java.io.ByteArrayOutputStream;

public class Db_Handler extends SQLiteOpenHelper {

	/**
	 * Name of the database file that SQLiteOpenHelper opens; every table used in this class lives
	 * in that one file.
	 */
	private static final String DATABASE_NAME = "resumebuilder";
	/**
	 * Schema version handed to SQLiteOpenHelper. When an installed database carries a lower
	 * number, the helper runs onUpgrade once on the next open, so raising this value is what
	 * triggers a migration on existing installs.
	 */
	private static final int DATABASE_VERSION = 14;

	// General Info table columns

	private static final String TABLE_GENERAL_INFO = "generalinfo";
	/**
	 * Row id of a general info row. addGeneralInfo fills it with the table-wide maximum plus one,
	 * while all lookups go by RESUME_ID instead of by this id.
	 */
	private static final String GI_ID = "id";
	private static final String GI_FIRST_NAME = "firstname";
	private static final String GI_LAST_NAME = "lastname";
	private static final String GI_EMAIL = "email";
	private static final String GI_ADDRESS = "address";
	private static final String GI_CITY = "city";
	private static final String GI_STATE = "state";
	private static final String GI_COUNTRY = "country";
	private static final String GI_CONTACT_NO = "contact_no";
	private static final String GI_PINCODE = "pincode";
	private static final String GI_DOB = "dob";

	private static final String TABLE_OBJECTIVE = "objective";
	private static final String OB_ID = "id";
	private static final String OB_DESCRIPTION = "description";

	private static final String TABLE_EXPERIENCE = "experience";
	private static final String EX_COMP_NAME = "company_name";
	private static final String EX_FROM = "from_date";
	private static final String EX_TO = "to_date";
	private static final String EX_DESIGNATION = "designation";
	private static final String EX_DESCRIPTION = "description";
	private static final String EX_ID = "id";

	private static final String TABLE_EDUCATION = "education";
	private static final String ED_ID = "id";
	private static final String ED_SCHOOL_NAME = "school_name";
	private static final String ED_FROM = "from_date";
	private static final String ED_TO = "to_date";
	private static final String ED_DESCRIPTION = "description";

	private static final String TABLE_SKILLS = "skills";
	private static final String SK_ID = "id";
	/**
	 * Skills reuse the column name school_name. populate_sample writes its skills INSERT with that
	 * literal name, so this constant and that SQL text must change together.
	 */
	private static final String SK_NAME = "school_name";

	private static final String TABLE_ACHIEVEMENTS = "achievements";
	private static final String AC_ID = "id";
	private static final String AC_NAME = "ac_name";
	private static final String AC_DATE = "ac_date";
	private static final String AC_DESCRIPTION = "ac_description";

	// summary table tags

	private static final String TABLE_SUMMARY = "summary";
	private static final String SU_ID = "id";
	private static final String SU_DESCRIPTION = "description";

	// reference table tags
	private static final String TABLE_REFERENCES = "reference";
	private static final String RF_ID = "id";
	private static final String RF_NAME = "rf_name";
	private static final String RF_EMAIL = "rf_email";
	private static final String RF_COMPANY = "rf_company";
	private static final String RF_DESIGNATION = "rf_designation";
	private static final String RF_DESCRIPTION = "rf_description";
	private static final String RF_PHONE = "rf_phone";

	/**
	 * Log tag for the name, profession and upgrade messages written below.
	 */
	String TAG = "Db_Handler";

	// order table tags
	private static final String TABLE_ORDER = "resume_order";
	/**
	 * Second copy of the section order, seeded with the same seven rows as resume_order.
	 * return_default_db_order reads it, and only make_default_order_table writes to it.
	 */
	private static final String DEFAULT_TABLE_ORDER = "default_resume_order";
	private static final String OR_ID = "id";
	private static final String OR_NAME = "order_name";
	/**
	 * Profile name that addGeneralInfo writes into PROFILE_NAME. It is set by the two-argument
	 * constructor and by add_profile and update_profile, and it stays null otherwise.
	 */
	public String profile_name = null;
	private static final String PROFILE_NAME = "PROFILE_NAME";
	private static final String PROFILE_DESC = "PROFILE_DESC";
	private static final String PROFILE_TITLE = "PROFILE_TITLE";

	// Archive table

	private static final String TABLE_ARCHIVE = "archive";
	/**
	 * Columns of the archive table. Only onUpgrade creates that table, and get_count_in_archive is
	 * the only method here that reads it.
	 */
	private static final String AR_NAME = "ar_name";
	private static final String AR_SECTION = "ar_section";
	private static final String AR_FIELD_NAME = "ar_field";
	private static final String AR_DATA = "ar_data";
	private static final String AR_GROUP = "ar_group";

	// Photos table

	private static final String TABLE_PHOTOS = "photos";
	/**
	 * BLOB column holding a photo as PNG bytes, or the placeholder value written by add_photo and
	 * delete_photo.
	 */
	private static final String PH_PHOTO = "photo";

	/**
	 * Column present in every section table that ties a row to one resume. Most queries below
	 * compare it with the resume_id field, quoted as a string literal.
	 */
	private static final String RESUME_ID = "RESUME_ID";

	private static final String TABLE_PROFESSION = "profession";
	private static final String PR_ID = "id";
	private static final String PR_NAME = "pr_name";

	/**
	 * Context given to the constructor. mainActivity and resources are filled only when it is a
	 * MainActivity, and resources is the source for the seeding and sample strings.
	 */
	Context context;
	MainActivity mainActivity;
	Resources resources;

	/**
	 * Resume whose rows are read and written. As an int field it is 0 until a caller sets it, and
	 * nothing in this class loads it from the database.
	 */
	public int resume_id;

	/**
	 * Accepts any Context, but resources stays null unless the context is a MainActivity.
	 * onCreate, onUpgrade, populate_sample and reset_order all read string resources, so they need
	 * that kind of context.
	 */
	public Db_Handler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		if (context instanceof MainActivity) {
			mainActivity = (MainActivity) context;
			resources = mainActivity.getResources();

		}

	}

	/**
	 * Also records profile_name for a later addGeneralInfo. The context is cast to MainActivity
	 * without a check, so any other Context makes this constructor throw ClassCastException.
	 */
	public Db_Handler(Context context, String profile_name) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.profile_name = profile_name;
		this.context = context;
		mainActivity = (MainActivity) context;
		resources = mainActivity.getResources();

	}

	/**
	 * Runs once, inside the first getWritableDatabase or getReadableDatabase call on a device that
	 * has no database file yet. It creates every section table with a RESUME_ID column, then seeds
	 * both order tables and one empty photo row for the current resume_id. The archive table is
	 * not created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Ids are declared INTEGER PRIMARY KEY. The add methods below pass explicit values for
		// them, computed from max(id), rather than letting SQLite pick.
		String CREATE_GENERAL_INFO = "CREATE TABLE " + TABLE_GENERAL_INFO
				+ " ( " + GI_ID + " INTEGER PRIMARY KEY, " + GI_FIRST_NAME + " TEXT, " + GI_LAST_NAME + " TEXT, " + GI_EMAIL + " TEXT, " + GI_ADDRESS + " TEXT, " + GI_CITY
						+ " TEXT, " + GI_STATE + " TEXT, " + GI_COUNTRY + " TEXT, "  + GI_CONTACT_NO + " TEXT, " + GI_PINCODE + " TEXT, " + GI_DOB +
						" TEXT, " + PROFILE_NAME + " TEXT, "
						+ PROFILE_DESC + " TEXT, " + PROFILE_TITLE + " TEXT, " + RESUME_ID + " INTEGER) ";
		Log.d("SS", "Stmt : " + CREATE_GENERAL_INFO);
		db.execSQL(CREATE_GENERAL_INFO);

		String CREATE_OBJECTIVE = "CREATE TABLE " + TABLE_OBJECTIVE + " ( " + OB_ID + " INTEGER PRIMARY KEY, "
				+ OB_DESCRIPTION + " TEXT, " + RESUME_ID + " INTEGER) ";
		Log.d("SS", "Stmt : " + CREATE_OBJECTIVE);
		db.execSQL(CREATE_OBJECTIVE);

		String CREATE_EXPERIENCE = "CREATE TABLE " + TABLE_EXPERIENCE + " ( " + EX_ID + " INTEGER PRIMARY KEY, "
				+ EX_COMP_NAME + " TEXT, " + EX_FROM + " TEXT, " + EX_TO + " TEXT, " + EX_DESCRIPTION + " TEXT, "
				+ EX_DESIGNATION + " TEXT, " + RESUME_ID + " INTEGER) ";
		Log.d("SS", "Stmt : " + CREATE_EXPERIENCE);
		db.execSQL(CREATE_EXPERIENCE);

		String CREATE_EDUCATION = "CREATE TABLE " + TABLE_EDUCATION + " ( " + ED_ID + " INTEGER PRIMARY KEY, "
				+ ED_SCHOOL_NAME + " TEXT, " + ED_FROM + " TEXT, " + ED_TO + " TEXT, " + ED_DESCRIPTION + " TEXT, "
				+ RESUME_ID + " INTEGER) ";
		Log.d("SS", "Stmt : " + CREATE_EXPERIENCE);
		db.execSQL(CREATE_EDUCATION);

		// The skills name column is SK_NAME, and it sits at index 1 of the SELECT * results that
		// get_skills reads by position.
		String CREATE_SKILLS = "CREATE TABLE " + TABLE_SKILLS + " ( " + SK_ID + " INTEGER PRIMARY KEY, " + SK_NAME
				+ " TEXT, " + RESUME_ID + " INTEGER) ";
		db.execSQL(CREATE_SKILLS);

		String CREATE_ACHEVEMENTS = "CREATE TABLE " + TABLE_ACHIEVEMENTS + " ( " + AC_ID + " INTEGER PRIMARY KEY, "
				+ AC_NAME + " TEXT, " + AC_DATE + " TEXT, " + AC_DESCRIPTION + " TEXT, " + RESUME_ID + " INTEGER) ";
		Log.d("SS", "Stmt : " + CREATE_ACHEVEMENTS);
		db.execSQL(CREATE_ACHEVEMENTS);

		// Create Summary Table
		String CREATE_SUMMARY = "CREATE TABLE " + TABLE_SUMMARY + " ( " + SU_ID + " INTEGER PRIMARY KEY, "
				+ SU_DESCRIPTION + " TEXT, " + RESUME_ID + " INTEGER) ";
		Log.d("SS", "Stmt : " + CREATE_SUMMARY);
		db.execSQL(CREATE_SUMMARY);

		// Create Reference table
		String CREATE_REFERENCES = "CREATE TABLE " + TABLE_REFERENCES + " ( " + RF_ID + " INTEGER PRIMARY KEY, "
				+ RF_NAME + " TEXT, " + RF_EMAIL + " TEXT, " + RF_COMPANY + " TEXT, " + RF_DESIGNATION + " TEXT, " + RF_DESCRIPTION
				+ " TEXT, " + RF_PHONE + " TEXT, " + RESUME_ID + " INTEGER) ";
		Log.d("SS", "Stmt : " + CREATE_ACHEVEMENTS);
		db.execSQL(CREATE_REFERENCES);

		// resume_order holds the section order as ids 1 to 7, each with a section name. It has a
		// RESUME_ID column, but the seeding and save methods never fill it, so one order serves
		// all resumes.
		String CREATE_ORDER = "CREATE TABLE " + TABLE_ORDER + " ( " + OR_ID + " INTEGER PRIMARY KEY, " + OR_NAME
				+ " TEXT, " + RESUME_ID
				+ " INTEGER) ";
		db.execSQL(CREATE_ORDER);

		CREATE_ORDER = "CREATE TABLE " + DEFAULT_TABLE_ORDER + " ( " + OR_ID + " INTEGER PRIMARY KEY, " + OR_NAME
				+ " TEXT, " + RESUME_ID
				+ " INTEGER) ";
		db.execSQL(CREATE_ORDER);

		// Create Photos Table

		String CREATE_PHOTO = "CREATE TABLE " + TABLE_PHOTOS + " ( " + RESUME_ID + " INTEGER PRIMARY KEY, " + PH_PHOTO
				+ " BLOB) ";
		// RESUME_ID is the primary key of photos, so each resume has at most one photo row, and an
		// insert for a resume that already has one is rejected.
		db.execSQL(CREATE_PHOTO);

		// addProfession always uses the same id, and PR_ID is this table's primary key, so the
		// profession table ends up holding a single row.
		String CREATE_PROFESSION = "CREATE TABLE " + TABLE_PROFESSION + " ( " + PR_ID + " INTEGER PRIMARY KEY, " + PR_NAME
				+ " TEXT, " + RESUME_ID + " INTEGER) ";

		db.execSQL(CREATE_PROFESSION);

		// onCreate runs inside getWritableDatabase, so the seeding helpers take this db handle
		// instead of opening one themselves. Asking the helper for a database at this point would
		// be a recursive open, which SQLiteOpenHelper rejects with IllegalStateException.
		make_order_table(db);
		make_default_order_table(db);
		// Uses the resume_id field as it stands when the database file is first created. That is 0
		// unless a caller set the field before the first open.
		add_photo(db);

	}

	/**
	 * Brings any older schema up to the current one without looking at oldVersion: every step is
	 * attempted. Most steps are wrapped, so the SQLiteException from an existing table or an
	 * already-added column is swallowed and the next step still runs. Columns are added before the
	 * UPDATE statements that fill them, and the order tables are reseeded near the end.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the new one,
		// so this test holds whenever the method runs.
		if (newVersion > oldVersion) {

			try {
				// Adds the profession table to databases that predate it. Where the table already
				// exists the CREATE fails and the error is ignored.
				String CREATE_PROFESSION = "CREATE TABLE " + TABLE_PROFESSION + " ( " + PR_ID + " INTEGER PRIMARY KEY, " + PR_NAME
						+ " TEXT, " + RESUME_ID + " INTEGER) ";

				db.execSQL(CREATE_PROFESSION);
			} catch (Exception e) {

			}

			try {
				// Adds the first-name and last-name columns. After the first successful upgrade
				// these ALTER statements fail with duplicate-column errors, and the empty catch
				// absorbs them.
				String query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + GI_FIRST_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}
			
			try {
				String query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + GI_LAST_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			
			// Counts general info rows, so the name split below is attempted only on a table that
			// holds data.
			Cursor cursorTemp = db.rawQuery("SELECT count(*) FROM " + TABLE_GENERAL_INFO, null);
			cursorTemp.moveToFirst();
			int count = cursorTemp.getInt(0);
			cursorTemp.close();
			Log.d(TAG, "TABLE_GENERAL_INFO Count : + " + count);
			
			if(count > 0){
				String firstName = "";
				String lastName = "";
				String rowId = null;
				
				// split the old single name column into first and last name, for a row whose first
				// name is still unset; rows already split, or made without the old column, stay
				try {

					// Reads the old name column together with the row id. On a table that never
					// had a name column the query itself throws, and the catch leaves firstName
					// and lastName empty and rowId null.
					String selectQuery = "SELECT  name, " + GI_ID + " FROM " + TABLE_GENERAL_INFO + " WHERE " + GI_FIRST_NAME + " IS NULL";

					Cursor cursor = db.rawQuery(selectQuery, null);

					// Only the first matching row is read, so at most one row is split per upgrade
					// run. With no matching row, getString throws CursorIndexOutOfBoundsException,
					// which the catch below handles.
					cursor.moveToFirst();

			
					rowId = cursor.getString(1);
					String name = cursor.getString(0);
				
					
						// Splits on single spaces. A stored name "First Last" gives parts [First,
						// Last], so firstName becomes First and lastName becomes Last. A null name
						// throws NullPointerException here, and that is caught too.
						String[] parts = name.split(" ");
						
						firstName = parts[0];
						
						lastName = "";
						
						if(parts.length > 1){
							
							for(int i=1; i<parts.length; i++){
								lastName = lastName + parts[i];
							}
						}
						
						Log.d(TAG, firstName + " : " + lastName);
						
		
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// When the split did not happen, rowId is still null, and WHERE id = NULL matches
				// no row. In that case both updates leave the table as it was.
				try {
					String query = "UPDATE " + TABLE_GENERAL_INFO + " SET " + GI_FIRST_NAME + " = ? WHERE " + GI_ID + " = ?";
					db.execSQL(query, new Object[] { firstName, rowId });
				} catch (Exception e) {

				}
				
				
				try {
					String query = "UPDATE " + TABLE_GENERAL_INFO + " SET " + GI_LAST_NAME + " = ? WHERE " + GI_ID + " = ?";
					db.execSQL(query, new Object[] { lastName, rowId });
				} catch (Exception e) {

				}
				
				
				
			}
			
			

			// Adds the phone column to references. It has to be added before RESUME_ID further
			// down, because get_Reference reads by position and expects phone at index 6 and
			// RESUME_ID at index 7.
			try {
				String query = "ALTER TABLE " + TABLE_REFERENCES + " ADD COLUMN " + RF_PHONE + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				// Creates a photos table keyed by PROFILE_NAME, but only where no photos table
				// exists. When photos is already present the CREATE fails and is skipped.
				String CREATE_PHOTO = "CREATE TABLE " + TABLE_PHOTOS + " ( " + PROFILE_NAME + " TEXT PRIMARY KEY, "
						+ PH_PHOTO + " BLOB) ";
				db.execSQL(CREATE_PHOTO);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + PROFILE_TITLE + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			// Each section table gets its RESUME_ID column here, ahead of PROFILE_NAME further
			// down. That order puts RESUME_ID right after each section's own columns, which is
			// where the positional readers look for it.
			try {
				String query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_OBJECTIVE + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_EDUCATION + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_EXPERIENCE + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_ACHIEVEMENTS + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_ORDER + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			// A photos table keyed by PROFILE_NAME gains here the RESUME_ID column that save_photo
			// and get_photo filter on. Where RESUME_ID is already the key, the ALTER fails and is
			// ignored.
			try {
				String query = "ALTER TABLE " + TABLE_PHOTOS + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_REFERENCES + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_SKILLS + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				String query = "ALTER TABLE " + TABLE_SUMMARY + " ADD COLUMN " + RESUME_ID + " INTEGER ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			// PROFILE_NAME and PROFILE_DESC on general info hold the profile label and blurb that
			// getProfileList returns.
			try {
				String query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		

			try {
				String query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + PROFILE_DESC + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		

			// PROFILE_NAME is also added to each section table. The section readers never read it,
			// and they stop at RESUME_ID.
			try {
				String query = "ALTER TABLE " + TABLE_OBJECTIVE + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		
			try {
				String query = "ALTER TABLE " + TABLE_EDUCATION + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		
			try {
				String query = "ALTER TABLE " + TABLE_EXPERIENCE + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		
			try {
				String query = "ALTER TABLE " + TABLE_REFERENCES + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		
			try {
				String query = "ALTER TABLE " + TABLE_SKILLS + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		
			try {
				String query = "ALTER TABLE " + TABLE_ACHIEVEMENTS + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		
			try {
				String query = "ALTER TABLE " + TABLE_SUMMARY + " ADD COLUMN " + PROFILE_NAME + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			// Stamps every general info row with the default profile name and description from
			// string resources, so upgraded rows appear with a label in getProfileList.
			try {
				String query = "UPDATE " + TABLE_GENERAL_INFO + " SET " + PROFILE_NAME + " = '"
						+ resources.getString(R.string.default_profile_name) + "', " + PROFILE_DESC + " = '"
						+ resources.getString(R.string.default_profile_desc) + "'";
				db.execSQL(query);
			} catch (Exception e) {

			}

			// Unlike the steps around them, these updates are not wrapped, so an exception here
			// leaves onUpgrade. They rely on the PROFILE_NAME columns added above and on resources
			// being set.
			String query = "UPDATE " + TABLE_OBJECTIVE + " SET " + PROFILE_NAME + " = '"
					+ resources.getString(R.string.default_profile_name) + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_SUMMARY + " SET " + PROFILE_NAME + " = '"
					+ resources.getString(R.string.default_profile_name) + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_EXPERIENCE + " SET " + PROFILE_NAME + " = '"
					+ resources.getString(R.string.default_profile_name) + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_EDUCATION + " SET " + PROFILE_NAME + " = '"
					+ resources.getString(R.string.default_profile_name) + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_SKILLS + " SET " + PROFILE_NAME + " = '"
					+ resources.getString(R.string.default_profile_name) + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_ACHIEVEMENTS + " SET " + PROFILE_NAME + " = '"
					+ resources.getString(R.string.default_profile_name) + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_REFERENCES + " SET " + PROFILE_NAME + " = '"
					+ resources.getString(R.string.default_profile_name) + "'";
			db.execSQL(query);

			// Creates the order tables for databases that predate them. Existing tables keep their
			// columns, and the CREATE is skipped.
			try {
				String CREATE_ORDER = "CREATE TABLE " + TABLE_ORDER + " ( " + OR_ID + " INTEGER PRIMARY KEY, " + OR_NAME
						+ " TEXT) ";
				db.execSQL(CREATE_ORDER);
			} catch (Exception e) {

			}

			try {
				String CREATE_ORDER = "CREATE TABLE " + DEFAULT_TABLE_ORDER + " ( " + OR_ID
						+ " INTEGER PRIMARY KEY, " + OR_NAME + " TEXT, " + PROFILE_NAME + " TEXT) ";
				db.execSQL(CREATE_ORDER);
			} catch (Exception e) {

			}

			// Reseeds both order tables with the seven default rows. Any order the user saved
			// before the upgrade is discarded.
			make_order_table(db);
			make_default_order_table(db);

			Log.w("MyAppTag", "Updating database from version " + oldVersion + " to " + newVersion
					+ " .Existing data will be lost.");

			// Creates references only where that table is missing. If it already exists, this
			// CREATE fails and the empty catch ignores the error.
			try {
				String CREATE_REFERENCES = "CREATE TABLE " + TABLE_REFERENCES + " ( " + RF_ID
						+ " INTEGER PRIMARY KEY, " + RF_NAME + " TEXT, " + RF_EMAIL + " TEXT, " + RF_COMPANY
						+ " TEXT, " + RF_DESIGNATION + " TEXT, " + RF_DESCRIPTION + " TEXT" + RF_PHONE + " TEXT"
						+ PROFILE_NAME + " TEXT) ";
				Log.d("Create references", CREATE_REFERENCES);
				db.execSQL(CREATE_REFERENCES);
			} catch (Exception e) {

			}

			try {
				String CREATE_SUMMARY = "CREATE TABLE " + TABLE_SUMMARY + " ( " + SU_ID + " INTEGER PRIMARY KEY, "
						+ SU_DESCRIPTION + " TEXT" + PROFILE_NAME + " TEXT) ";
				Log.d("SS", "Stmt : " + CREATE_SUMMARY);
				db.execSQL(CREATE_SUMMARY);
			} catch (Exception e) {

			}

			// The archive table exists only on databases that have gone through this method.
			// onCreate does not make it, which matters to get_count_in_archive.
			try {
				String CREATE_ARCHIVE = "CREATE TABLE " + TABLE_ARCHIVE + " ( " + AR_NAME + " TEXT, " + AR_SECTION
						+ " TEXT, " + AR_FIELD_NAME + " TEXT, " + AR_DATA + " TEXT, " + AR_GROUP + " INTEGER) ";
				db.execSQL(CREATE_ARCHIVE);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				String CREATE_ARCHIVE = "CREATE TABLE " + TABLE_PHOTOS + " ( " + AR_NAME + " TEXT, " + AR_SECTION
						+ " TEXT, " + AR_FIELD_NAME + " TEXT, " + AR_DATA + " TEXT, " + AR_GROUP + " INTEGER) ";
				db.execSQL(CREATE_ARCHIVE);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				// Late column additions to experience and general info. Like the ALTER statements
				// above, each is ignored once its column exists.
				query = "ALTER TABLE " + TABLE_EXPERIENCE + " ADD COLUMN " + EX_DESIGNATION + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + GI_STATE + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + GI_COUNTRY + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

			try {
				query = "ALTER TABLE " + TABLE_GENERAL_INFO + " ADD COLUMN " + GI_DOB + " TEXT ";
				db.execSQL(query);
			} catch (Exception e) {

			}

		}

	}

	/**
	 * Empties nine tables for every resume, not only for resume_id: all section tables, photos,
	 * general info and objective. The order, default order, profession and archive tables keep
	 * their rows, and the connection is left open.
	 */
	public void deleteLogOut() {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "Delete from experience";

		db.execSQL(query);
		query = "Delete from education";

		db.execSQL(query);
		query = "Delete from achievements";

		db.execSQL(query);

		query = "Delete from skills";

		db.execSQL(query);
		query = "Delete from reference";

		db.execSQL(query);

		query = "Delete from summary";

		db.execSQL(query);

		query = "Delete from photos";

		db.execSQL(query);

		query = "Delete from generalinfo";

		db.execSQL(query);

		query = "Delete from objective";

		db.execSQL(query);

	}

	/**
	 * Clears the six list sections and photos for every resume. It then blanks name, address,
	 * city, contact number and pincode of the current resume's general info row with id 1, and
	 * that resume's objective with id 1. Email, state, country and date of birth keep their
	 * values.
	 */
	public void delete_all() {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "Delete from experience";

		db.execSQL(query);
		query = "Delete from education";

		db.execSQL(query);
		query = "Delete from achievements";

		db.execSQL(query);

		query = "Delete from skills";

		db.execSQL(query);
		query = "Delete from reference";

		db.execSQL(query);

		query = "Delete from summary";

		db.execSQL(query);

		query = "Delete from photos";

		db.execSQL(query);

		ContentValues values = new ContentValues();

		values.put(GI_FIRST_NAME, "");
		values.put(GI_LAST_NAME, "");
		values.put(GI_ADDRESS, "");
		values.put(GI_CITY, "");
		values.put(GI_CONTACT_NO, "");
		values.put(GI_PINCODE, "");
		values.put(RESUME_ID, resume_id);

		// Matches only a row whose id is 1 and whose RESUME_ID is resume_id. A resume whose
		// general info row got a higher id from addGeneralInfo is not blanked.
		db.update(TABLE_GENERAL_INFO, values, GI_ID + " = ? AND " + RESUME_ID + " = ? ", new String[] { "1",
				new Integer(resume_id).toString() });

		ContentValues values1 = new ContentValues();

		values1.put(OB_DESCRIPTION, "");
		values1.put(RESUME_ID, resume_id);

		db.update(TABLE_OBJECTIVE, values1, OB_ID + " = ? AND " + RESUME_ID + " = ? ", new String[] { "1",
				new Integer(resume_id).toString() });

		db.close();

	}

	/**
	 * Replaces the list sections with sample content from string arrays. It empties those six
	 * tables for every resume, inserts rows with fixed ids 1..n stamped with resume_id, then
	 * overwrites general info and objective of the current resume. The fixed ids work because the
	 * tables were just emptied, since ids are primary keys.
	 */
	public void populate_sample() {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "Delete from experience";

		db.execSQL(query);
		query = "Delete from education";

		db.execSQL(query);
		query = "Delete from achievements";

		db.execSQL(query);

		query = "Delete from skills";

		db.execSQL(query);
		query = "Delete from reference";

		db.execSQL(query);

		query = "Delete from summary";

		db.execSQL(query);

		// Each sample experience array must hold at least four strings, in the order company,
		// from, to, description. A shorter array throws ArrayIndexOutOfBoundsException before the
		// insert runs. Designation is not part of the sample and stays NULL.
		String experience[] = resources.getStringArray(R.array.sample_expinfo_1);
		query = "INSERT INTO experience(id,company_name,from_date,to_date,description,RESUME_ID) values(" + "'" + "1"
				+ "'" + "," + "'" + experience[0] + "'" + "," + "'" + experience[1] + "'" + "," + "'" + experience[2]
				+ "'" + "," + "'" + experience[3] + "'" + "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		experience = resources.getStringArray(R.array.sample_expinfo_2);
		query = "INSERT INTO experience(id,company_name,from_date,to_date,description,RESUME_ID) values(" + "'" + "2"
				+ "'" + "," + "'" + experience[0] + "'" + "," + "'" + experience[1] + "'" + "," + "'" + experience[2]
				+ "'" + "," + "'" + experience[3] + "'" + "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		experience = resources.getStringArray(R.array.sample_expinfo_3);
		query = "INSERT INTO experience(id,company_name,from_date,to_date,description,RESUME_ID) values(" + "'" + "3"
				+ "'" + "," + "'" + experience[0] + "'" + "," + "'" + experience[1] + "'" + "," + "'" + experience[2]
				+ "'" + "," + "'" + experience[3] + "'" + "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		// Education samples map indexes 0 to 3 onto school, from, to and the description column,
		// which the getters expose as the degree name.
		String education[] = resources.getStringArray(R.array.sample_edu_info_1);
		query = "INSERT INTO education(id,school_name,from_date,to_date,description,RESUME_ID) values(" + "'" + "1"
				+ "'" + "," + "'" + education[0] + "'" + "," + "'" + education[1] + "'" + "," + "'" + education[2]
				+ "'" + "," + "'" + education[3] + "'" + "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		education = resources.getStringArray(R.array.sample_edu_info_2);
		query = "INSERT INTO education(id,school_name,from_date,to_date,description,RESUME_ID) values(" + "'" + "2"
				+ "'" + "," + "'" + education[0] + "'" + "," + "'" + education[1] + "'" + "," + "'" + education[2]
				+ "'" + "," + "'" + education[3] + "'" + "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		education = resources.getStringArray(R.array.sample_edu_info_3);
		query = "INSERT INTO education(id,school_name,from_date,to_date,description,RESUME_ID) values(" + "'" + "3"
				+ "'" + "," + "'" + education[0] + "'" + "," + "'" + education[1] + "'" + "," + "'" + education[2]
				+ "'" + "," + "'" + education[3] + "'" + "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		String achievements[] = resources.getStringArray(R.array.sample_ach_info_1);
		query = "INSERT INTO achievements(id,ac_name,ac_date,ac_description,RESUME_ID) values(" + "'" + "1" + "'" + ","
				+ "'" + achievements[0] + "'" + "," + "'" + achievements[1] + "'" + "," + "'" + achievements[2] + "'"
				+ "," + "'" + resume_id + "'" + ")";

		// The first achievement INSERT was already built as a string, so switching the array
		// before executing it does not change what gets inserted.
		achievements = resources.getStringArray(R.array.sample_ach_info_2);
		db.execSQL(query);
		query = "INSERT INTO achievements(id,ac_name,ac_date,ac_description,RESUME_ID) values(" + "'" + "2" + "'" + ","
				+ "'" + achievements[0] + "'" + "," + "'" + achievements[1] + "'" + "," + "'" + achievements[2] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		// Skills come from one array of at least four names, one row per name, with ids 1 to 4.
		String skill[] = resources.getStringArray(R.array.sample_skill_info);

		query = "INSERT INTO skills(id,school_name,RESUME_ID) values(" + "'" + "1" + "'" + "," + "'" + skill[0] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);
		query = "INSERT INTO skills(id,school_name,RESUME_ID) values(" + "'" + "2" + "'" + "," + "'" + skill[1] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);
		query = "INSERT INTO skills(id,school_name,RESUME_ID) values(" + "'" + "3" + "'" + "," + "'" + skill[2] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);
		query = "INSERT INTO skills(id,school_name,RESUME_ID) values(" + "'" + "4" + "'" + "," + "'" + skill[3] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		// Each reference sample needs five strings: name, email, company, designation and
		// description. Phone is left NULL.
		String references[] = resources.getStringArray(R.array.sample_ref_info_1);
		query = "INSERT INTO reference(id,rf_name,rf_email,rf_company,rf_designation,rf_description,RESUME_ID) values("
				+ "'" + "1" + "'" + "," + "'" + references[0] + "'" + "," + "'" + references[1] + "'" + "," + "'"
				+ references[2] + "'" + "," + "'" + references[3] + "'" + "," + "'" + references[4] + "'" + "," + "'"
				+ resume_id + "'" + ")";
		db.execSQL(query);
		references = resources.getStringArray(R.array.sample_ref_info_2);
		query = "INSERT INTO reference(id,rf_name,rf_email,rf_company,rf_designation,rf_description,RESUME_ID) values("
				+ "'" + "2" + "'" + "," + "'" + references[0] + "'" + "," + "'" + references[1] + "'" + "," + "'"
				+ references[2] + "'" + "," + "'" + references[3] + "'" + "," + "'" + references[4] + "'" + "," + "'"
				+ resume_id + "'" + ")";
		db.execSQL(query);

		// Summary samples fill five rows from one array, which must hold at least five strings.
		String summary[] = resources.getStringArray(R.array.sample_summary_info);
		query = "INSERT INTO summary(id,description,RESUME_ID) values(" + "'" + "1" + "'" + "," + "'" + summary[0] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);
		query = "INSERT INTO summary(id,description,RESUME_ID) values(" + "'" + "2" + "'" + "," + "'" + summary[1] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);
		query = "INSERT INTO summary(id,description,RESUME_ID) values(" + "'" + "3" + "'" + "," + "'" + summary[2] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);
		query = "INSERT INTO summary(id,description,RESUME_ID) values(" + "'" + "4" + "'" + "," + "'" + summary[3] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);
		query = "INSERT INTO summary(id,description,RESUME_ID) values(" + "'" + "5" + "'" + "," + "'" + summary[4] + "'"
				+ "," + "'" + resume_id + "'" + ")";
		db.execSQL(query);

		// gen_info needs seven entries: first and last name, address, city, contact number and
		// pincode, with the objective text at index 6.
		String gen_info[] = resources.getStringArray(R.array.sample_gen_info);

		ContentValues values = new ContentValues();

		values.put(GI_FIRST_NAME, gen_info[0]);
		values.put(GI_LAST_NAME, gen_info[1]);
		values.put(GI_ADDRESS, gen_info[2]);
		values.put(GI_CITY, gen_info[3]);
		values.put(GI_CONTACT_NO, gen_info[4]);
		values.put(GI_PINCODE, gen_info[5]);
		values.put(RESUME_ID, resume_id);

		// This is an update, not an insert. It changes every general info row of this resume and
		// does nothing when the resume has none, so the profile must exist first.
		db.update(TABLE_GENERAL_INFO, values, RESUME_ID + " = ?",
				new String[] { new Integer(resume_id).toString() });

		ContentValues values1 = new ContentValues();

		values1.put(OB_DESCRIPTION, gen_info[6]);
		values1.put(RESUME_ID, resume_id);

		db.update(TABLE_OBJECTIVE, values1, RESUME_ID + " = ?",
				new String[] { new Integer(resume_id).toString() });

		db.close();

	}

	/**
	 * Lists profiles across all resumes, one Profile per general info row, holding its
	 * PROFILE_NAME and PROFILE_DESC. An empty table gives a zero-length array.
	 */
	public Profile[] getProfileList() {

		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_GENERAL_INFO;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		// The count sizes the array, and the loop then reads exactly that many rows from the
		// second query, in the order SQLite returns them.
		int count = Integer.parseInt(cursor.getString(0));

		selectQuery = "SELECT " + PROFILE_NAME + ", " + PROFILE_DESC + " FROM " + TABLE_GENERAL_INFO;

		cursor = db.rawQuery(selectQuery, null);

		Profile[] profiles = new Profile[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {
			profiles[i] = new Profile();
			profiles[i].setName(cursor.getString(0));
			profiles[i].setDescription(cursor.getString(1));
			Log.d("Profile", cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();

		db.close();

		return profiles;

	}

	// Adding a profile
	public void add_profile(String profile_name) {

		// Creates a profile: it records the name for addGeneralInfo, inserts a general info row
		// with a starter description, and inserts an empty objective. The general info row takes
		// RESUME_ID from the GeneralInfo object and the objective takes it from the resume_id
		// field, so the two match only when the caller keeps them equal.
		this.profile_name = profile_name;
		GeneralInfo generalInfo = new GeneralInfo();
		generalInfo.setProfile_desc("Just getting started with my profile");
		Objective objective = new Objective();

		addGeneralInfo(generalInfo);
		addObjectiveInfo(objective);

	}

	// Adding a profile
	public void add_profile(String profile_name, String profile_desc, GeneralInfo generalInfo) {

		// Same as the one-argument form, but with caller data. A null profile_desc falls back to
		// the starter text, and the caller's GeneralInfo, including its resume id, is inserted as
		// given.
		this.profile_name = profile_name;
		if (profile_desc == null)
			generalInfo.setProfile_desc("Just getting started with my profile");
		else
			generalInfo.setProfile_desc(profile_desc);
		Objective objective = new Objective();

		addGeneralInfo(generalInfo);
		addObjectiveInfo(objective);

	}

	// Update a profile
	public void update_profile(String profile_name, String profile_desc, GeneralInfo generalInfo) {

		// Rewrites the current resume's general info and puts the stored objective back unchanged.
		// update_generalInfo matches rows by the resume_id field and writes PROFILE_NAME from gh,
		// not from the profile_name field set here, while update_objective matches by the
		// objective's own resume id.
		this.profile_name = profile_name;
		if (profile_desc == null)
			generalInfo.setProfile_desc("Just getting started with my profile");
		else
			generalInfo.setProfile_desc(profile_desc);
		// The profile's own objective, written back as it is.
		Objective objective = get_objective();

		update_generalInfo(generalInfo);
		update_objective(objective);

	}

	// general info database implementation

	public void addGeneralInfo(GeneralInfo gh) {

		// Inserts one general info row with an id one above the largest id in the whole table. For
		// example, existing ids 1, 2 and 5 give 6, and an empty table gives 1. PROFILE_NAME comes
		// from the profile_name field and RESUME_ID from gh, not from resume_id.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// get_nextGeneralInfoId gets the same cached connection from the helper and does not close
		// it, which keeps db usable for the insert that follows.
		int count = get_nextGeneralInfoId();
		count++;
		values.put(GI_FIRST_NAME, gh.getFirstName());
		values.put(GI_LAST_NAME, gh.getLastName());
		values.put(GI_ID, count);
		values.put(GI_EMAIL, gh.getEmail());
		values.put(GI_ADDRESS, gh.getAddress());
		values.put(GI_CITY, gh.getCity());
		values.put(GI_STATE, gh.getState());
		values.put(GI_COUNTRY, gh.getCountry());
		values.put(GI_CONTACT_NO, gh.getContact_no());
		values.put(GI_PINCODE, gh.getPincode());
		values.put(GI_DOB, gh.getDob());
		values.put(PROFILE_NAME, profile_name);
		values.put(PROFILE_DESC, gh.getProfile_desc());
		values.put(RESUME_ID, gh.getResume_id());
		
		Log.d(TAG, "Add First name - " + gh.getFirstName());
		Log.d(TAG, "Add Last name - " + gh.getLastName());

		// SQLiteDatabase.insert reports a constraint failure by returning -1 instead of throwing,
		// and this call does not check the result.
		db.insert(TABLE_GENERAL_INFO, null, values);
		db.close();

	}

	// update generalInfo

	public int update_generalInfo(GeneralInfo gh) {

		// Overwrites the listed fields of every general info row whose RESUME_ID equals the
		// resume_id field. It also sets RESUME_ID to gh's value, so a GeneralInfo carrying another
		// resume id moves the row to that resume. It returns 1 whatever the number of rows
		// changed.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(GI_FIRST_NAME, gh.getFirstName());
		values.put(GI_LAST_NAME, gh.getLastName());
		values.put(GI_EMAIL, gh.getEmail());
		values.put(GI_ADDRESS, gh.getAddress());
		values.put(GI_CITY, gh.getCity());
		values.put(GI_STATE, gh.getState());
		values.put(GI_COUNTRY, gh.getCountry());
		values.put(GI_CONTACT_NO, gh.getContact_no());
		values.put(GI_PINCODE, gh.getPincode());
		values.put(GI_DOB, gh.getDob());
		values.put(PROFILE_NAME, gh.getProfile_name());
		values.put(RESUME_ID, gh.getResume_id());

		Log.d(TAG, "Update First name - " + gh.getFirstName());
		Log.d(TAG, "Update Last name - " + gh.getLastName());

		db.update(TABLE_GENERAL_INFO, values, RESUME_ID + " = ? ", new String[] { new Integer(resume_id).toString() });
		db.close();

		return 1;
	}

	/**
	 * Loads the current resume's first general info row by column position. With no row,
	 * moveToFirst fails and the first getString throws CursorIndexOutOfBoundsException, which is
	 * swallowed, so an empty GeneralInfo comes back.
	 */
	public GeneralInfo get_generalInfo() {

		SQLiteDatabase db = this.getWritableDatabase();

		Log.d("filter", "Open DB");

		GeneralInfo genInfo = new GeneralInfo();

		String selectQuery = "SELECT  id, firstname, lastname, email, address, city, state, country, contact_no, pincode, dob, PROFILE_NAME, RESUME_ID FROM "
				+ TABLE_GENERAL_INFO + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		Log.d("filter", "Fetch the data");

		Cursor cursor = db.rawQuery(selectQuery, null);

		try {

			cursor.moveToFirst();

			// A NULL id or RESUME_ID makes Integer.parseInt throw NumberFormatException. The
			// generic catch prints it, and the method returns the fields set up to that point.
			genInfo.setId(Integer.parseInt(cursor.getString(0)));
			genInfo.setFirstName(cursor.getString(1));
			genInfo.setLastName(cursor.getString(2));
			genInfo.setEmail(cursor.getString(3));
			genInfo.setAddress(cursor.getString(4));
			genInfo.setCity(cursor.getString(5));
			genInfo.setState(cursor.getString(6));
			genInfo.setCountry(cursor.getString(7));
			genInfo.setContact_no(cursor.getString(8));
			genInfo.setPincode(cursor.getString(9));
			genInfo.setDob(cursor.getString(10));
			genInfo.setProfile_name(cursor.getString(11));
			genInfo.setResume_id(Integer.parseInt(cursor.getString(12)));
			Log.d("setResume_id", new Integer(genInfo.getResume_id()).toString());
			Log.d(TAG, "Get First name - " + cursor.getString(1));
			Log.d(TAG, "Get Last name - " + cursor.getString(2));

			cursor.close();

		} catch (CursorIndexOutOfBoundsException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}

		db.close();

		return genInfo;

	}

	// Get General Info total count

	public int get_genInfo_count() {

		// Counts general info rows of the current resume only, unlike get_nextGeneralInfoId, which
		// looks at the whole table.
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_GENERAL_INFO + " where " + RESUME_ID + " = '"
				+ resume_id + "'", null);

		cursor.moveToFirst();

		int count = cursor.getInt(0);
		cursor.close();
		db.close();

		return count;

	}

	// Get Next General Info ID

	public int get_nextGeneralInfoId() {

		// Returns the largest id in the table, or 0 when it is empty. The count comes first
		// because max(id) on an empty table is NULL, which Integer.parseInt would reject. The
		// connection is left open, and the calling add method relies on that.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_GENERAL_INFO;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_GENERAL_INFO;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;

	}

	/**
	 * Removes every general info row of the current resume. That resume's section rows stay in
	 * their tables.
	 */
	public void delete_general_info() {

		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "DELETE FROM " + TABLE_GENERAL_INFO + " where " + RESUME_ID + " = '" + resume_id + "'";

		db.execSQL(selectQuery);

		db.close();

	}

	/**
	 * Writes gh's profile headline into PROFILE_TITLE for the current resume, where
	 * getProfileTitle reads it.
	 */
	public int updateProfileTitle(GeneralInfo gh) {

		// Touches only PROFILE_TITLE, so the other general info columns keep their values. It
		// returns 1 whatever the update changed.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(PROFILE_TITLE, gh.getProfileTitle());

		db.update(TABLE_GENERAL_INFO, values, RESUME_ID + " = ? ", new String[] { new Integer(resume_id).toString() });

		Log.d("updateProfileTitle", "Fetch the data " + gh.getProfileTitle());

		db.close();

		return 1;
	}

	/**
	 * Reads only the title. The returned GeneralInfo has every other field left as constructed,
	 * and an absent row leaves the title unset as well.
	 */
	public GeneralInfo getProfileTitle() {

		SQLiteDatabase db = this.getReadableDatabase();

		Log.d("filter", "Open DB");

		GeneralInfo genInfo = new GeneralInfo();

		String selectQuery = "SELECT  PROFILE_TITLE FROM " + TABLE_GENERAL_INFO + " WHERE " + RESUME_ID + " = '"
				+ resume_id + "'";

		Log.d("filter", "Fetch the data");

		Cursor cursor = db.rawQuery(selectQuery, null);

		try {

			cursor.moveToFirst();

			genInfo.setProfileTitle(cursor.getString(0));

			cursor.close();

			Log.d("filter", "Profile Title data : " + genInfo.getProfileTitle().toString());

		} catch (CursorIndexOutOfBoundsException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}

		db.close();

		return genInfo;

	}

	// objective info database implementation

	public void addObjectiveInfo(Objective ob) {

		// Inserts an objective for the resume_id field, with an id one above the table-wide
		// maximum. An empty table gives max 0, so the id becomes 1; the objective's own resume id
		// is not used.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		int count = get_nextObjectiveId();
		values.put(OB_ID, count + 1);
		values.put(OB_DESCRIPTION, ob.getDescription());
		values.put(RESUME_ID, resume_id);

		db.insert(TABLE_OBJECTIVE, null, values);
		db.close();

	}

	// get objective

	public Objective get_objective() {

		// Reads the current resume's first objective with SELECT *, relying on the column order
		// id, description, RESUME_ID. That order holds for fresh tables and for upgraded ones,
		// where RESUME_ID was added before PROFILE_NAME. No row gives an empty Objective.
		SQLiteDatabase db = this.getWritableDatabase();

		Objective ob = new Objective();
		String selectQuery = "SELECT  * FROM " + TABLE_OBJECTIVE + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		try {
			cursor.moveToFirst();

			ob.setId(Integer.parseInt(cursor.getString(0)));
			ob.setDescription(cursor.getString(1));
			ob.setResume_id(cursor.getInt(2));
			cursor.close();
		} catch (CursorIndexOutOfBoundsException e) {

		}
		db.close();

		return ob;

	}

	// update Objective info

	public int update_objective(Objective ob) {

		// Matches by the objective's own resume id rather than the resume_id field, and rewrites
		// every objective row of that resume. It returns 1 however many rows changed.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(OB_DESCRIPTION, ob.getDescription());
		values.put(RESUME_ID, ob.getResume_id());

		db.update(TABLE_OBJECTIVE, values, RESUME_ID + " = ? ",
				new String[] { new Integer(ob.getResume_id()).toString() });
		db.close();

		return 1;
	}

	// Get Next Objective ID

	public int get_nextObjectiveId() {

		// Uses the same max(id)-or-0 rule as get_nextGeneralInfoId, over objectives of all
		// resumes, and it also leaves the connection open.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_OBJECTIVE;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_OBJECTIVE;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;

	}

	// Get Objective total count

	public int get_Objective_count() {

		// Counts the current resume's objective rows; 0 means none has been added yet.
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(
				"SELECT count(*) FROM " + TABLE_OBJECTIVE + " where " + RESUME_ID + " = '" + resume_id + "'", null);

		cursor.moveToFirst();

		int count = cursor.getInt(0);
		cursor.close();
		db.close();

		return count;

	}

	// delete objective

	public void delete_objective_info() {

		// Deletes every objective row of the current resume.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "DELETE FROM " + TABLE_OBJECTIVE + " where " + RESUME_ID + " = '" + resume_id + "'";

		db.execSQL(selectQuery);

		db.close();

	}

	// get summary information from the database
	public Summary[] get_summary() {

		// Builds the current resume's summaries. get_summaryCount sizes the array and leaves the
		// shared connection open, then exactly that many rows are read from SELECT * at positions
		// 0 and 1. The isOpen check reopens only if something closed the connection between the
		// two calls.
		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_summaryCount();
		Summary[] su = new Summary[count];

		String selectQuery = "SELECT  * FROM " + TABLE_SUMMARY + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (!cursor.isClosed()) {
			if (cursor != null) {
				cursor.moveToFirst();
			}
		}

		for (int i = 0; i < count; i++) {

			su[i] = new Summary();
			su[i].setId(Integer.parseInt(cursor.getString(0)));
			su[i].setDescription(cursor.getString(1));
			su[i].setResume_id(resume_id);
			cursor.moveToNext();

			Log.d("Count Summary", "Count : " + i);

		}

		cursor.close();

		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}

		return su;

	}

	// get summary table row count from database
	public int get_summaryCount() {

		// Counts summaries of the current resume for get_summary's array size, and leaves the
		// connection open.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_SUMMARY + " WHERE " + RESUME_ID + " = '" + resume_id
				+ "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();

		return count;

	}

	// @ Update summary table values
	public int update_summary(Summary su) {

		// Changes the description of one summary, identified by id within the current resume. The
		// returned row count is 0 when that id belongs to another resume or does not exist.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(SU_DESCRIPTION, su.getDescription());

		int result = db.update(TABLE_SUMMARY, values, SU_ID + " = ? AND " + RESUME_ID + " = ? ",
				new String[] { String.valueOf(su.getId()), new Integer(resume_id).toString() });
		db.close();

		Log.d("filter", "The data - " + result);

		return result;
	}

	// @Add summary values to the summary table

	public void add_summary(Summary su) {

		// Appends a summary for the current resume with the next table-wide id. For example, ids 1
		// to 5 already present give 6, even if they all belong to other resumes.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		int count = get_nextSummaryId();
		values.put(SU_ID, count + 1);
		values.put(SU_DESCRIPTION, su.getDescription());
		values.put(RESUME_ID, resume_id);

		db.insert(TABLE_SUMMARY, null, values);
		db.close();

	}

	// Get Next Summary ID
	public int get_nextSummaryId() {
		// Returns max(id) over summaries of every resume, or 0 for an empty table.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_SUMMARY;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_SUMMARY;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;
	}

	// @ get summary table row text
	public Summary get_summary(int su_id) {

		// Returns one summary by id within the current resume. The row must exist, because an
		// empty cursor makes getString throw CursorIndexOutOfBoundsException, which is not caught
		// here. The result's resume id is not set.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_SUMMARY + " where " + SU_ID + "=" + su_id + " AND " + RESUME_ID
				+ " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		Summary su = new Summary();

		cursor.moveToFirst();

		su.setId(Integer.parseInt(cursor.getString(0
				)));
		su.setDescription(cursor.getString(1));

		Log.d("Count Summary", "Count : " + cursor.getString(1));

		cursor.close();
		db.close();

		return su;

	}

	/**
	 * Deletes one summary by id, but only if it belongs to the current resume.
	 */
	public void delete_summary(int su_id) {

		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "DELETE FROM " + TABLE_SUMMARY + " where " + SU_ID + "=" + su_id + " AND " + RESUME_ID
				+ " = '" + resume_id + "'";

		db.execSQL(selectQuery);

		db.close();
	}

	// -------------------------------------------------EXPERIENCE
	// DATABASE---------------------------------------------------------------------//

	// get experience information from the database

	public Experience[] get_exprience() {

		// Lists the current resume's experiences using named columns, so the reads by position
		// follow the SELECT list rather than the table layout. Designation therefore lands at
		// index 4 whatever place ALTER gave it, and the array size comes from get_experienceCount.
		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_experienceCount();

		String selectQuery = "SELECT  " + EX_ID + ", " + EX_COMP_NAME + ", " + EX_FROM + ", " + EX_TO + ", "
				+ EX_DESIGNATION + ", " + EX_DESCRIPTION + ", " + RESUME_ID + " FROM " + TABLE_EXPERIENCE + " WHERE "
				+ RESUME_ID + " = '"
				+ resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		Experience[] ex = new Experience[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			ex[i] = new Experience();
			ex[i].setId(Integer.parseInt(cursor.getString(0)));
			ex[i].setCompany_name(cursor.getString(1));
			ex[i].setFrom_date(cursor.getString(2));
			ex[i].setTo_date(cursor.getString(3));
			ex[i].setDesignation(cursor.getString(4));
			ex[i].setDescription(cursor.getString(5));
			ex[i].setResume_id(resume_id);
			cursor.moveToNext();

			Log.d("Count Experience", "Count : " + i);

		}

		cursor.close();

		db.close();

		return ex;

	}

	// @ get experience table row count from database
	public int get_experienceCount() {

		// Counts experiences of the current resume and leaves the connection open for the calling
		// method.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_EXPERIENCE + " WHERE " + RESUME_ID + " = '" + resume_id
				+ "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();

		return count;

	}

	// @ Update experience table values
	public int update_experience(Experience exp) {

		// Updates one experience by id within the current resume. It writes exp's resume id into
		// RESUME_ID, so a different value moves the row, and it returns the number of rows
		// changed.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(EX_COMP_NAME, exp.getCompany_name());
		values.put(EX_FROM, exp.getFrom_date());
		values.put(EX_TO, exp.getTo_date());
		values.put(EX_DESIGNATION, exp.getDesignation());
		values.put(EX_DESCRIPTION, exp.getDescription());
		values.put(RESUME_ID, exp.getResume_id());

		int result = db.update(TABLE_EXPERIENCE, values, EX_ID + " = ? AND " + RESUME_ID + " = ? ",
				new String[] { String.valueOf(exp.getId()), new Integer(resume_id).toString() });
		db.close();

		Log.d("filter", "The data - " + result);

		return result;
	}

	// @Add experience values to the experience table

	public void add_experience(Experience exp) {

		// Appends an experience for the resume_id field, with an id one above the table-wide
		// maximum.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		int count = get_nextExperienceId();
		values.put(EX_ID, count + 1);
		values.put(EX_COMP_NAME, exp.getCompany_name());
		values.put(EX_FROM, exp.getFrom_date());
		values.put(EX_TO, exp.getTo_date());
		values.put(EX_DESIGNATION, exp.getDesignation());
		values.put(EX_DESCRIPTION, exp.getDescription());
		values.put(RESUME_ID, resume_id);

		db.insert(TABLE_EXPERIENCE, null, values);
		db.close();

	}

	// @ get experience table row text
	public Experience get_exprience(int exp_id) {

		// Loads one experience by id within the current resume. A missing row makes the first
		// getString throw CursorIndexOutOfBoundsException.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  " + EX_ID + ", " + EX_COMP_NAME + ", " + EX_FROM + ", " + EX_TO + ", "
				+ EX_DESIGNATION + ", " + EX_DESCRIPTION + ", " + RESUME_ID + " FROM " + TABLE_EXPERIENCE + " where "
				+ EX_ID + "=" + exp_id + " AND "
				+ RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		Experience ex = new Experience();

		cursor.moveToFirst();

		ex.setId(Integer.parseInt(cursor.getString(0)));
		ex.setCompany_name(cursor.getString(1));
		ex.setFrom_date(cursor.getString(2));
		ex.setTo_date(cursor.getString(3));
		ex.setDesignation(cursor.getString(4));
		ex.setDescription(cursor.getString(5));
		ex.setResume_id(cursor.getInt(6));

		Log.d("Db_Handler", "Experience Designation : " + cursor.getString(4));

		cursor.close();
		db.close();

		return ex;

	}

	// @ delete row from experience
	public void delete_experience(int exp_id) {

		// Deletes an experience by id within the current resume. An id that belongs to another
		// resume is left alone.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "DELETE FROM " + TABLE_EXPERIENCE + " where " + EX_ID + "=" + exp_id + " AND "
				+ RESUME_ID + " = '"
				+ resume_id + "'";

		db.execSQL(selectQuery);

		db.close();
	}

	// get next value to inserted into experience table
	public int get_nextExperienceId() {
		// Returns max(id) over experiences of all resumes, or 0 when there are none, and leaves
		// the connection open.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_EXPERIENCE;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_EXPERIENCE;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;
	}

	// -----------------Education Database section -----------------//

	// @ get education details
	public Education[] get_Education() {

		// Reads the current resume's education rows from SELECT * by position: id, school, from,
		// to, the description column exposed as the degree name, then RESUME_ID at index 5.
		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_educationCount();

		String selectQuery = "SELECT  * FROM " + TABLE_EDUCATION + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);

		Education[] edu = new Education[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			edu[i] = new Education();
			edu[i].setId(Integer.parseInt(cursor.getString(0)));
			edu[i].setSchool_name(cursor.getString(1));
			edu[i].setFrom_date(cursor.getString(2));
			edu[i].setTo_date(cursor.getString(3));
			edu[i].setDegree_name(cursor.getString(4));
			edu[i].setResume_id(cursor.getInt(5));
			cursor.moveToNext();

			Log.d("Count Education ", "Count : " + i);

		}

		cursor.close();
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}

		return edu;

	}

	// @ get education table row count from database
	public int get_educationCount() {

		// Counts education rows of the current resume for the array size in get_Education and
		// getReadableEducation.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_EDUCATION + " WHERE " + RESUME_ID + " = '" + resume_id
				+ "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();

		return count;

	}

	// @ Update education table values
	public int update_education(Education edu) {

		// The degree name is stored in the description column. RESUME_ID takes edu's value, so
		// this update can move the row to another resume.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(ED_SCHOOL_NAME, edu.getSchool_name());
		values.put(ED_FROM, edu.getFrom_date());
		values.put(ED_TO, edu.getTo_date());
		values.put(ED_DESCRIPTION, edu.getDegree_name());
		values.put(RESUME_ID, edu.getResume_id());

		int result = db.update(TABLE_EDUCATION, values, ED_ID + " = ? AND " + RESUME_ID + " = ?",
				new String[] { String.valueOf(edu.getId()), new Integer(resume_id).toString() });
		db.close();

		Log.d("filter", "The data - " + result);

		return result;
	}

	// @ add education table details

	public void add_education(Education edu) {

		// Appends an education row for the resume_id field with the next table-wide id, storing
		// the degree name as the description.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		int count = get_nextEducationId();
		++count;
		values.put(ED_ID, count);
		values.put(ED_SCHOOL_NAME, edu.getSchool_name());
		values.put(ED_FROM, edu.getFrom_date());
		values.put(ED_TO, edu.getTo_date());
		values.put(ED_DESCRIPTION, edu.getDegree_name());
		values.put(RESUME_ID, resume_id);

		Log.d("EX_DESCRIPTION", "The data - " + count);
		Log.d("fiEX_DESCRIPTIONlter", "The data - " + edu.getSchool_name());
		Log.d("EX_DESCRIPTION", "The data - " + edu.getFrom_date());
		Log.d("EX_DESCRIPTION", "The data - " + edu.getTo_date());
		Log.d("EX_DESCRIPTION", "The data - " + edu.getDegree_name());

		db.insert(TABLE_EDUCATION, null, values);
		db.close();

	}

	// @ get education table row text
	public Education get_education(int edu_id) {

		// Loads one education row by id within the current resume. The row must exist, or the
		// first getString throws.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_EDUCATION + " where " + ED_ID + "=" + edu_id + " AND "
				+ RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		Education edu = new Education();

		cursor.moveToFirst();

		edu.setId(Integer.parseInt(cursor.getString(0)));
		edu.setSchool_name(cursor.getString(1));
		edu.setFrom_date(cursor.getString(2));
		edu.setTo_date(cursor.getString(3));
		edu.setDegree_name(cursor.getString(4));
		edu.setResume_id(cursor.getInt(5));

		Log.d("Count Education", "Count : " + cursor.getString(1));

		cursor.close();
		db.close();

		return edu;

	}

	// @ delete row from education
	public void delete_education(int edu_id) {

		// Deletes an education row by id within the current resume.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "DELETE FROM " + TABLE_EDUCATION + " where " + ED_ID + "=" + edu_id + " AND "
				+ RESUME_ID + " = '"
				+ resume_id + "'";

		db.execSQL(selectQuery);

		db.close();
	}

	// get next value to inserted into education table
	public int get_nextEducationId() {
		// Returns max(id) over education rows of every resume, or 0 for an empty table.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_EDUCATION;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_EDUCATION;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;
	}

	// add skills

	public int add_skills(String sk) {

		// Inserts a skill name for the current resume and returns the id it assigned, one above
		// the table-wide maximum, so the caller can later address it with update_skills or
		// delete_skill.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		int count = get_nextSkillsId();
		++count;
		values.put(SK_ID, count);
		values.put(SK_NAME, sk);
		values.put(RESUME_ID, resume_id);

		db.insert(TABLE_SKILLS, null, values);
		db.close();

		return count;

	}

	// get_skill_count

	public int get_skillCount() {

		// Counts the current resume's skills. It leaves the connection open, which get_skills
		// relies on when it queries right after.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_SKILLS + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();

		return count;

	}

	/**
	 * Skills are read from SELECT * by position: id, name, RESUME_ID. The array is sized by
	 * get_skillCount.
	 */
	public Skills[] get_skills() {

		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_skillCount();
		String selectQuery = "SELECT  * FROM " + TABLE_SKILLS + " WHERE " + RESUME_ID + " = '" + resume_id + "'";
		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);
		Skills[] sk = new Skills[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {
			sk[i] = new Skills();
			sk[i].setId(Integer.parseInt(cursor.getString(0)));
			sk[i].setSkill_name(cursor.getString(1));
			sk[i].setResume_id(cursor.getInt(2));
			cursor.moveToNext();
			Log.d("Count Skills ", "Count : " + i);
		}

		cursor.close();
		db.close();

		return sk;

	}

	/**
	 * Changes only the name, finding the row by id and the current resume. It returns the number
	 * of rows changed, which is 0 when nothing matches.
	 */
	public int update_skills(Skills sk) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(SK_NAME, sk.getSkill_name());

		Log.d("filter", "The data - " + sk.getId());

		int result = db.update(TABLE_SKILLS, values, SK_ID + " = ? AND " + RESUME_ID + " = ?",
				new String[] { String.valueOf(sk.getId()), new Integer(resume_id).toString() });
		db.close();

		Log.d("filter", "The data - " + result);

		return result;
	}

	/**
	 * The row must exist; otherwise the first getString call throws
	 * CursorIndexOutOfBoundsException.
	 */
	public Skills get_skills(int sk_id) {

		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_SKILLS + " where " + SK_ID + "=" + sk_id + " AND " + RESUME_ID
				+ " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		Skills sk = new Skills();

		cursor.moveToFirst();

		Log.d("Count Skill", "Count : " + cursor.getCount());

		sk.setId(Integer.parseInt(cursor.getString(0)));
		sk.setSkill_name(cursor.getString(1));
		sk.setResume_id(cursor.getInt(2));

		Log.d("Count Skill", "Count : " + cursor.getString(1));

		cursor.close();
		db.close();

		return sk;

	}

	// @ delete rows from the skills table
	public void delete_skill(int sk_id) {

		// Deletes one skill by id, but only within the current resume.
		SQLiteDatabase db = this.getWritableDatabase();

		Log.d("Sk", new Integer(sk_id).toString());

		String selectQuery = "DELETE FROM " + TABLE_SKILLS + " where " + SK_ID + "=" + sk_id + " AND " + RESUME_ID
				+ " = '" + resume_id + "'";

		Log.d("SSSSSSSSSSS", selectQuery);

		db.execSQL(selectQuery);

		db.close();
	}

	// @ get next value to inserted into skills table
	public int get_nextSkillsId() {
		// Returns max(id) over skills of every resume, or 0 when the table is empty.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_SKILLS;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_SKILLS;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;
	}

	// achievements

	public Achievements[] get_Achievement() {

		// Achievement rows are read by position: id, name, date, description, RESUME_ID. The array
		// is sized by get_achievementCount.
		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_achievementCount();

		String selectQuery = "SELECT  * FROM " + TABLE_ACHIEVEMENTS + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);

		Achievements[] ac = new Achievements[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			ac[i] = new Achievements();
			ac[i].setId(Integer.parseInt(cursor.getString(0)));
			ac[i].setAward_name(cursor.getString(1));
			ac[i].setDate(cursor.getString(2));
			ac[i].setDescription(cursor.getString(3));
			ac[i].setResume_id(cursor.getInt(4));

			cursor.moveToNext();

			Log.d("Count Achievements ", "Count : " + i);

		}

		cursor.close();
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}

		return ac;

	}

	// @ get achievement row count from database
	public int get_achievementCount() {

		// Counts achievements of the current resume and leaves the connection open for the reader
		// that called it.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_ACHIEVEMENTS + " WHERE " + RESUME_ID + " = '" + resume_id
				+ "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();

		return count;

	}

	// @ Update achievement table values
	public int update_achievement(Achievements ac) {

		// Updates name, date and description by id within the current resume, and sets RESUME_ID
		// from ac. It returns the number of rows changed.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(AC_NAME, ac.getAward_name());
		values.put(AC_DATE, ac.getDate());
		values.put(AC_DESCRIPTION, ac.getDescription());
		values.put(RESUME_ID, ac.getResume_id());

		Log.d("filter", "The data - " + ac.getId());
		Log.d("filter", "The data - " + ac.getAward_name());
		Log.d("filter", "The data - " + ac.getDate());
		Log.d("filter", "The data - " + ac.getDescription());

		int result = db.update(TABLE_ACHIEVEMENTS, values, AC_ID + " = ? AND " + RESUME_ID + " = ? ",
				new String[] { String.valueOf(ac.getId()), new Integer(resume_id).toString() });
		db.close();

		Log.d("filter", "The data - " + result);

		return result;
	}

	// @ add Achievements table details

	public void add_achievement(Achievements ac) {

		// Appends an achievement for the resume_id field with the next table-wide id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		int count = get_nextAchievementId();
		++count;
		values.put(AC_ID, count);
		values.put(AC_NAME, ac.getAward_name());
		values.put(AC_DATE, ac.getDate());
		values.put(AC_DESCRIPTION, ac.getDescription());
		values.put(RESUME_ID, resume_id);

		Log.d("EX_DESCRIPTION", "The data - " + count);
		Log.d("fiEX_DESCRIPTIONlter", "The data - " + ac.getAward_name());
		Log.d("EX_DESCRIPTION", "The data - " + ac.getDate());
		Log.d("EX_DESCRIPTION", "The data - " + ac.getDescription());

		db.insert(TABLE_ACHIEVEMENTS, null, values);
		db.close();

	}

	// @ get achievement table row text
	public Achievements get_achievement(int ach_id) {

		// Loads one achievement by id within the current resume. A missing row throws from the
		// first getString.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_ACHIEVEMENTS + " where " + AC_ID + "=" + ach_id + " AND "
				+ RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		Achievements ac = new Achievements();

		cursor.moveToFirst();

		Log.d("Count Skill", "Count : " + cursor.getCount());

		ac.setId(Integer.parseInt(cursor.getString(0)));
		ac.setAward_name(cursor.getString(1));
		ac.setDate(cursor.getString(2));
		ac.setDescription(cursor.getString(3));
		ac.setResume_id(cursor.getInt(4));

		Log.d("Count Education", "Count : " + cursor.getString(1));

		cursor.close();
		db.close();

		return ac;

	}

	// @ delete rows from the achievement table
	public void delete_achievement(int ach_id) {

		// Deletes one achievement by id within the current resume.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "DELETE FROM " + TABLE_ACHIEVEMENTS + " where " + AC_ID + "=" + ach_id + " AND "
				+ RESUME_ID + " = '" + resume_id + "'";

		db.execSQL(selectQuery);

		db.close();
	}

	// @ get next value to inserted into achievements table
	public int get_nextAchievementId() {
		// Returns max(id) over achievements of every resume, or 0 when there are none.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_ACHIEVEMENTS;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_ACHIEVEMENTS;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;
	}

	// reference

	public References[] get_Reference() {

		// References are read by position: id, name, email, company, designation, description,
		// phone, RESUME_ID. Both onCreate and the upgrade order produce that layout.
		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_referenceCount();

		String selectQuery = "SELECT  * FROM " + TABLE_REFERENCES + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);

		References[] ref = new References[count];

		if (!cursor.isClosed()) {

			if (cursor != null) {
				cursor.moveToFirst();
			}

		}

		for (int i = 0; i < count; i++) {

			ref[i] = new References();
			ref[i].setId(Integer.parseInt(cursor.getString(0)));
			ref[i].setName(cursor.getString(1));
			ref[i].setEmail(cursor.getString(2));
			ref[i].setCompany(cursor.getString(3));
			ref[i].setDesignation(cursor.getString(4));
			ref[i].setDescription(cursor.getString(5));
			ref[i].setPhone(cursor.getString(6));
			ref[i].setResume_id(cursor.getInt(7));
			cursor.moveToNext();

		}

		cursor.close();

		db.close();

		return ref;

	}

	// @ get reference row count from database
	public int get_referenceCount() {

		// Counts references of the current resume for the array size of get_Reference and
		// getReadableReference.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_REFERENCES + " WHERE " + RESUME_ID + " = '" + resume_id
				+ "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();

		return count;

	}

	// @ Update reference table values
	public int update_reference(References ref) {

		// RESUME_ID is not among the updated columns, so unlike the other section updates, this
		// one never moves a reference to another resume.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(RF_NAME, ref.getName());
		values.put(RF_EMAIL, ref.getEmail());
		values.put(RF_COMPANY, ref.getCompany());
		values.put(RF_DESIGNATION, ref.getDesignation());
		values.put(RF_DESCRIPTION, ref.getDescription());
		values.put(RF_PHONE, ref.getPhone());

		int result = db.update(TABLE_REFERENCES, values, RF_ID + " = ? AND " + RESUME_ID + " = ? ",
				new String[] { String.valueOf(ref.getId()), new Integer(resume_id).toString() });
		db.close();

		Log.d("filter", "The data - " + result);

		return result;
	}

	// @ add reference table details

	public void add_reference(References ref) {

		// Appends a reference for the resume_id field, with the next table-wide id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		int count = get_nextReferenceId();
		++count;

		Log.d("ID Reference on insert", "Count : " + count);

		values.put(RF_ID, count);
		values.put(RF_NAME, ref.getName());
		values.put(RF_EMAIL, ref.getEmail());
		values.put(RF_COMPANY, ref.getCompany());
		values.put(RF_DESIGNATION, ref.getDesignation());
		values.put(RF_DESCRIPTION, ref.getDescription());
		values.put(RF_PHONE, ref.getPhone());
		values.put(RESUME_ID, resume_id);

		db.insert(TABLE_REFERENCES, null, values);
		db.close();

	}

	// @ get reference table row text
	public References get_reference(int ref_id) {

		// Loads one reference by id within the current resume. The row must exist, since the first
		// getString on an empty cursor throws.
		SQLiteDatabase db = this.getWritableDatabase();

		Log.d("ID Reference", "Count : " + ref_id);

		String selectQuery = "SELECT  * FROM " + TABLE_REFERENCES + " where " + RF_ID + "=" + ref_id + " AND "
				+ RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		References ref = new References();

		cursor.moveToFirst();

		Log.d("Count Reference", "Count : " + cursor.getString(0));

		ref.setId(Integer.parseInt(cursor.getString(0)));
		ref.setName(cursor.getString(1));
		ref.setEmail(cursor.getString(2));
		ref.setCompany(cursor.getString(3));
		ref.setDesignation(cursor.getString(4));
		ref.setDescription(cursor.getString(5));
		ref.setPhone(cursor.getString(6));
		ref.setResume_id(cursor.getInt(7));

		Log.d("Count Reference", "Count : " + cursor.getString(1));

		cursor.close();
		db.close();

		return ref;

	}

	// @ delete row from reference table
	public void delete_reference(int ref_id) {

		// Deletes one reference by id within the current resume.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "DELETE FROM " + TABLE_REFERENCES + " where " + RF_ID + "=" + ref_id + " AND "
				+ RESUME_ID + " = '" + resume_id + "'";

		db.execSQL(selectQuery);

		db.close();
	}

	// @ get next value to inserted into reference table
	public int get_nextReferenceId() {
		// Returns max(id) over references of every resume, or 0 for an empty table.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_REFERENCES;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		if (count != 0) {
			selectQuery = "SELECT  max(id) FROM " + TABLE_REFERENCES;

			cursor = db.rawQuery(selectQuery, null);

			cursor.moveToFirst();

			count = Integer.parseInt(cursor.getString(0));

		}

		cursor.close();
		return count;
	}

	// Get Count In Archive Table

	public int get_count_in_archive() {

		// Counts archive rows of all resumes. The archive table exists only on databases that went
		// through onUpgrade; on others this query throws.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_ARCHIVE;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		db.close();

		return count;

	}

	// truncate some tables

	public void truncate_some_tables() {

		// Empties the six list section tables for every resume. General info, objective, photos
		// and the order tables are untouched.
		SQLiteDatabase db = this.getWritableDatabase();

		String query = "Delete from experience";

		db.execSQL(query);
		query = "Delete from education";

		db.execSQL(query);
		query = "Delete from achievements";

		db.execSQL(query);

		query = "Delete from skills";

		db.execSQL(query);
		query = "Delete from reference";

		db.execSQL(query);

		query = "Delete from summary";

		db.execSQL(query);

		db.close();

	}

	// -------- ORDER TABLE DATABASE ----------------//

	public void make_order_table(SQLiteDatabase db) {

		// Resets resume_order to seven default rows with ids 1 to 7: objective, professional
		// summary, education, experience, skills, achievements and references. It works on the
		// handle it is given so it can run inside onCreate and onUpgrade, and it leaves RESUME_ID
		// NULL.
		String query = "Delete from " + TABLE_ORDER;

		db.execSQL(query);

		String add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('1','"
				+ resources.getString(R.string.card_name_objective_info) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('2','"
				+ resources.getString(R.string.card_name_professional_summary) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('3','"
				+ resources.getString(R.string.card_name_education_info) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('4','"
				+ resources.getString(R.string.card_name_experience_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('5','"
				+ resources.getString(R.string.card_name_skills_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('6','"
				+ resources.getString(R.string.card_name_achievements_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('7','"
				+ resources.getString(R.string.card_name_reference_info) + "')";

		db.execSQL(add_first_row);

	}

	// @ Make default order table
	public void make_default_order_table(SQLiteDatabase db) {

		// Writes the same seven rows as make_order_table to the default order table that
		// return_default_db_order reads.
		String query = "Delete from " + DEFAULT_TABLE_ORDER;

		db.execSQL(query);

		String add_first_row = "INSERT INTO " + DEFAULT_TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('1','"
				+ resources.getString(R.string.card_name_objective_info) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + DEFAULT_TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('2','"
				+ resources.getString(R.string.card_name_professional_summary) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + DEFAULT_TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('3','"
				+ resources.getString(R.string.card_name_education_info) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + DEFAULT_TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('4','"
				+ resources.getString(R.string.card_name_experience_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + DEFAULT_TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('5','"
				+ resources.getString(R.string.card_name_skills_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + DEFAULT_TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('6','"
				+ resources.getString(R.string.card_name_achievements_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + DEFAULT_TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('7','"
				+ resources.getString(R.string.card_name_reference_info) + "')";

		db.execSQL(add_first_row);

	}

	// @ return default db order
	public String[] return_default_db_order() {

		// Returns the default section order in the order SQLite returns the rows. The number of
		// rows read is counted on resume_order, not on the default table. Both hold seven rows
		// after seeding, so seven names fill slots 0 to 6 and slot 7 stays null.
		String order[] = new String[8];

		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_order_count();

		String selectQuery = "SELECT  * FROM " + DEFAULT_TABLE_ORDER;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			order[i] = cursor.getString(1);
			cursor.moveToNext();

		}

		cursor.close();

		db.close();

		return order;

	}

	// @ save the resume order in the database

	public void save_resume_order(String order[], String which_app) {

		// Writes order[0] to order[6] into the rows with ids 1 to 7, so order needs at least seven
		// entries or an ArrayIndexOutOfBoundsException stops the method. Only existing rows are
		// updated, so the table must have been seeded first.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(OR_NAME, order[0]);
		db.update(TABLE_ORDER, values, OR_ID + " = ?", new String[] { "1" });
		values.clear();

		values.put(OR_NAME, order[1]);
		db.update(TABLE_ORDER, values, OR_ID + " = ?", new String[] { "2" });
		values.clear();
		values.put(OR_NAME, order[2]);
		db.update(TABLE_ORDER, values, OR_ID + " = ?", new String[] { "3" });
		values.clear();

		values.put(OR_NAME, order[3]);
		db.update(TABLE_ORDER, values, OR_ID + " = ?", new String[] { "4" });
		values.clear();

		values.put(OR_NAME, order[4]);
		db.update(TABLE_ORDER, values, OR_ID + " = ?", new String[] { "5" });
		values.clear();

		values.put(OR_NAME, order[5]);
		db.update(TABLE_ORDER, values, OR_ID + " = ?", new String[] { "6" });
		values.clear();
		values.put(OR_NAME, order[6]);
		db.update(TABLE_ORDER, values, OR_ID + " = ?", new String[] { "7" });

		db.close();

	}

	// @ return the saved resume order

	public String[] return_db_order() {

		// Reads the saved order in the same way as return_default_db_order. Callers get eight
		// slots, and the unused ones are null.
		String order[] = new String[8];

		SQLiteDatabase db = this.getWritableDatabase();

		int count = get_order_count();

		String selectQuery = "SELECT  * FROM " + TABLE_ORDER;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			order[i] = cursor.getString(1);
			cursor.moveToNext();

		}

		cursor.close();

		db.close();

		return order;
	}

	// get order count
	public int get_order_count() {

		// Counts resume_order rows. Both order readers use it to size their loops, and it leaves
		// the connection open.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_ORDER;

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();
		return count;

	}

	// reset the order to default
	public void reset_order() {
		// Performs the same reseed as make_order_table, but on the helper's own connection, which
		// it leaves open.
		SQLiteDatabase db = this.getWritableDatabase();
		String add_first_row = "Delete from " + TABLE_ORDER;

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('1','"
				+ resources.getString(R.string.card_name_objective_info) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('2','"
				+ resources.getString(R.string.card_name_professional_summary) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('3','"
				+ resources.getString(R.string.card_name_education_info) + "')";

		db.execSQL(add_first_row);

		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('4','"
				+ resources.getString(R.string.card_name_experience_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('5','"
				+ resources.getString(R.string.card_name_skills_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('6','"
				+ resources.getString(R.string.card_name_achievements_info) + "')";

		db.execSQL(add_first_row);
		add_first_row = "INSERT INTO " + TABLE_ORDER + "(" + OR_ID + "," + OR_NAME + ") values('7','"
				+ resources.getString(R.string.card_name_reference_info) + "')";

		db.execSQL(add_first_row);

	}

	// save_photo_in table

	public void save_photo(Bitmap bmp) {

		// Stores bmp as PNG bytes for the current resume; PNG is lossless, so the quality of 100
		// has no effect. This is an update, so a photo row must exist first, from add_photo or
		// add_photo_again.
		SQLiteDatabase db = this.getWritableDatabase();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] img = bos.toByteArray();

		ContentValues cv = new ContentValues();

		cv.put(RESUME_ID, resume_id);
		cv.put(PH_PHOTO, img);

		db.update(TABLE_PHOTOS, cv, RESUME_ID + " = ? ", new String[] { new Integer(resume_id).toString() });

		db.close();
	}

	// Add an empty photo row

	public void add_photo(SQLiteDatabase db) {

		// Inserts a placeholder photo row on the given handle so that onCreate can call it. A
		// second row for the same resume is rejected by the primary key, and insert returns -1.
		ContentValues cv = new ContentValues();

		cv.put(RESUME_ID, resume_id);
		cv.put(PH_PHOTO, "");

		db.insert(TABLE_PHOTOS, null, cv);

	}

	/**
	 * Performs the same placeholder insert on the helper's connection, for a resume that has no
	 * photo row yet. The connection is left open.
	 */
	public void add_photo_again() {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put(RESUME_ID, resume_id);
		cv.put(PH_PHOTO, "");

		db.insert(TABLE_PHOTOS, null, cv);

	}

	// get photo

	public Bitmap get_photo() {

		// Returns the current resume's photo from the blob of the last matching row. With no row,
		// img stays zero-length, and BitmapFactory.decodeByteArray returns null for bytes it
		// cannot decode, so callers must handle a null Bitmap.
		byte[] img = new byte[0];

		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  " + PH_PHOTO + " FROM " + TABLE_PHOTOS + " WHERE " + RESUME_ID + " = '"
				+ resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}

		// The query has no placeholders, so the empty argument array acts the same as passing
		// null.
		Cursor c = db.rawQuery(selectQuery, new String[] {});

		try {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {

					do
					{
						img = c.getBlob(0);
						Log.d("Photo retieve exception 2", "LL");
					} while (c.moveToNext());
				}

			}
		} catch (Exception e) {
			Log.d("Photo retieve exception", "Photo retieve exception");
			e.printStackTrace();
		} finally {

			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}

		return BitmapFactory.decodeByteArray(img, 0, img.length);

	}

	// get photo count

	public int get_PhotoCount() {

		// Counts photo rows of the current resume, which tells a caller whether save_photo has a
		// row to update. It leaves the connection open.
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  count(*) FROM " + TABLE_PHOTOS + " WHERE " + RESUME_ID + " = '" + resume_id
				+ "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		int count = Integer.parseInt(cursor.getString(0));

		cursor.close();

		return count;

	}

	/**
	 * Clears the current resume's photo by writing the placeholder back. The row stays, so a later
	 * save_photo can update it.
	 */
	public void delete_photo() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put(RESUME_ID, resume_id);
		cv.put(PH_PHOTO, "");

		db.update(TABLE_PHOTOS, cv, RESUME_ID + " = ? ", new String[] { new Integer(resume_id).toString() });

		db.close();

	}

	/**
	 * Assigns resume_id to every row of nine tables, which merges all resumes into the current
	 * one. Any exception is printed, and the updates after it are skipped. The connection stays
	 * open.
	 */
	public void setResume_id_in_db() {

		try {

			SQLiteDatabase db = this.getWritableDatabase();

			String query = "UPDATE " + TABLE_GENERAL_INFO + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_OBJECTIVE + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_SUMMARY + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_EXPERIENCE + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_EDUCATION + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_SKILLS + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_ACHIEVEMENTS + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_REFERENCES + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			query = "UPDATE " + TABLE_PHOTOS + " SET " + RESUME_ID + " = '" + resume_id + "'";
			db.execSQL(query);

			Log.d("All resume ids Updated", resume_id + "");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	//------------------------------------------------  PROFESSION INFO DB HANDLING-------------------------------------------///
	
	
	public void addProfession(Profession p) {
		
		
		
		// Inserts the profession for the current resume with the id fixed at 1. PR_ID is the
		// primary key, so once any row exists a later insert is rejected, insert returns -1, and
		// the stored profession does not change.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(PR_ID, 1);
		values.put(PR_NAME, p.getName());
		values.put(RESUME_ID, resume_id);
		
		db.insert(TABLE_PROFESSION, null, values);
				db.close();
		
		Log.d(TAG, "Profession : " + p.getName());
		Log.d(TAG, "Profession resume id : " + resume_id);
		
	}
	
	/**
	 * Reads the profession name at column 1 for the current resume. With no row, getString throws
	 * CursorIndexOutOfBoundsException, which is not caught.
	 */
	public String getProfession() {
		
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_PROFESSION + " where " + RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		String profession = cursor.getString(1);
		
		cursor.close();
		db.close();

		return profession;
		
		
	}
	
	
	/**
	 * Runs the same query, with the same handling, as get_generalInfo, but opened through
	 * getReadableDatabase. The helper normally hands back the same cached connection that the
	 * writable getters use.
	 */
	public GeneralInfo getReadableGeneralInfo() {

		SQLiteDatabase db = this.getReadableDatabase();

		GeneralInfo genInfo = new GeneralInfo();

		String selectQuery = "SELECT  id, firstname, lastname, email, address, city, state, country, contact_no, pincode, dob, PROFILE_NAME, RESUME_ID FROM "
				+ TABLE_GENERAL_INFO + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		try {

			cursor.moveToFirst();

			genInfo.setId(Integer.parseInt(cursor.getString(0)));
			genInfo.setFirstName(cursor.getString(1));
			genInfo.setLastName(cursor.getString(2));
			genInfo.setEmail(cursor.getString(3));
			genInfo.setAddress(cursor.getString(4));
			genInfo.setCity(cursor.getString(5));
			genInfo.setState(cursor.getString(6));
			genInfo.setCountry(cursor.getString(7));
			genInfo.setContact_no(cursor.getString(8));
			genInfo.setPincode(cursor.getString(9));
			genInfo.setDob(cursor.getString(10));
			genInfo.setProfile_name(cursor.getString(11));
			genInfo.setResume_id(Integer.parseInt(cursor.getString(12)));
			Log.d("setResume_id", new Integer(genInfo.getResume_id()).toString());
			Log.d(TAG, "Get First name - " + cursor.getString(1));
			Log.d(TAG, "Get Last name - " + cursor.getString(2));

			cursor.close();

		} catch (CursorIndexOutOfBoundsException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}

		db.close();

		return genInfo;

	}

	/**
	 * Same as get_objective, but on the readable connection. An absent row gives an empty
	 * Objective.
	 */
	public Objective getReadableObjective() {

		SQLiteDatabase db = this.getReadableDatabase();

		Objective ob = new Objective();
		String selectQuery = "SELECT  * FROM " + TABLE_OBJECTIVE + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		try {
			cursor.moveToFirst();

			ob.setId(Integer.parseInt(cursor.getString(0)));
			ob.setDescription(cursor.getString(1));
			ob.setResume_id(cursor.getInt(2));
			cursor.close();
		} catch (CursorIndexOutOfBoundsException e) {

		}
		db.close();

		return ob;

	}

	/**
	 * Same as get_exprience. get_experienceCount opens the writable connection, which the helper
	 * shares with this readable one, so the cursor query still runs on an open handle.
	 */
	public Experience[] getReadableExprience() {

		SQLiteDatabase db = this.getReadableDatabase();

		int count = get_experienceCount();

		String selectQuery = "SELECT  " + EX_ID + ", " + EX_COMP_NAME + ", " + EX_FROM + ", " + EX_TO + ", "
				+ EX_DESIGNATION + ", " + EX_DESCRIPTION + ", " + RESUME_ID + " FROM " + TABLE_EXPERIENCE + " WHERE "
				+ RESUME_ID + " = '"
				+ resume_id + "'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		Experience[] ex = new Experience[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			ex[i] = new Experience();
			ex[i].setId(Integer.parseInt(cursor.getString(0)));
			ex[i].setCompany_name(cursor.getString(1));
			ex[i].setFrom_date(cursor.getString(2));
			ex[i].setTo_date(cursor.getString(3));
			ex[i].setDesignation(cursor.getString(4));
			ex[i].setDescription(cursor.getString(5));
			ex[i].setResume_id(resume_id);
			cursor.moveToNext();

			Log.d("Count Experience", "Count : " + i);

		}

		cursor.close();

		db.close();

		return ex;

	}

	/**
	 * Same positional read as get_Education. The isOpen check reopens the connection only if the
	 * count call had closed it.
	 */
	public Education[] getReadableEducation() {

		SQLiteDatabase db = this.getReadableDatabase();

		int count = get_educationCount();

		String selectQuery = "SELECT  * FROM " + TABLE_EDUCATION + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);

		Education[] edu = new Education[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			edu[i] = new Education();
			edu[i].setId(Integer.parseInt(cursor.getString(0)));
			edu[i].setSchool_name(cursor.getString(1));
			edu[i].setFrom_date(cursor.getString(2));
			edu[i].setTo_date(cursor.getString(3));
			edu[i].setDegree_name(cursor.getString(4));
			edu[i].setResume_id(cursor.getInt(5));
			cursor.moveToNext();

			Log.d("Count Education ", "Count : " + i);

		}

		cursor.close();
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}

		return edu;

	}

	/**
	 * Same as get_skills, reading id, name and RESUME_ID by position on the shared connection.
	 */
	public Skills[] getReadableSkills() {

		SQLiteDatabase db = this.getReadableDatabase();

		int count = get_skillCount();

		String selectQuery = "SELECT  * FROM " + TABLE_SKILLS + " WHERE " + RESUME_ID + " = '" + resume_id + "'";
		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);
		Skills[] sk = new Skills[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {
			sk[i] = new Skills();
			sk[i].setId(Integer.parseInt(cursor.getString(0)));
			sk[i].setSkill_name(cursor.getString(1));
			sk[i].setResume_id(cursor.getInt(2));
			cursor.moveToNext();
			Log.d("Count Skills ", "Count : " + i);
		}

		cursor.close();
		db.close();

		return sk;

	}

	/**
	 * Same as get_Achievement, reading five columns by position for each of the counted rows.
	 */
	public Achievements[] getReadableAchievement() {

		SQLiteDatabase db = this.getReadableDatabase();

		int count = get_achievementCount();

		String selectQuery = "SELECT  * FROM " + TABLE_ACHIEVEMENTS + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);

		Achievements[] ac = new Achievements[count];

		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {

			ac[i] = new Achievements();
			ac[i].setId(Integer.parseInt(cursor.getString(0)));
			ac[i].setAward_name(cursor.getString(1));
			ac[i].setDate(cursor.getString(2));
			ac[i].setDescription(cursor.getString(3));
			ac[i].setResume_id(cursor.getInt(4));

			cursor.moveToNext();

			Log.d("Count Achievements ", "Count : " + i);

		}

		cursor.close();
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}

		return ac;

	}

	// get summary information from the database
	public Summary[] getReadableSummary() {

		// Same as get_summary: the count from get_summaryCount sizes the array, and ids and
		// descriptions are read at positions 0 and 1.
		SQLiteDatabase db = this.getReadableDatabase();

		int count = get_summaryCount();
		Summary[] su = new Summary[count];

		String selectQuery = "SELECT  * FROM " + TABLE_SUMMARY + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (!cursor.isClosed()) {
			if (cursor != null) {
				cursor.moveToFirst();
			}
		}

		for (int i = 0; i < count; i++) {

			su[i] = new Summary();
			su[i].setId(Integer.parseInt(cursor.getString(0)));
			su[i].setDescription(cursor.getString(1));
			su[i].setResume_id(resume_id);
			cursor.moveToNext();

			Log.d("Count Summary", "Count : " + i);

		}

		cursor.close();

		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}

		return su;

	}

	/**
	 * Counterpart of get_Reference on the readable connection. The loop reads exactly
	 * get_referenceCount rows, in the order SQLite returns them.
	 */
	public References[] getReadableReference() {

		SQLiteDatabase db = this.getReadableDatabase();

		int count = get_referenceCount();

		String selectQuery = "SELECT  * FROM " + TABLE_REFERENCES + " WHERE " + RESUME_ID + " = '" + resume_id + "'";

		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(selectQuery, null);

		References[] ref = new References[count];

		if (!cursor.isClosed()) {

			if (cursor != null) {
				cursor.moveToFirst();
			}

		}

		for (int i = 0; i < count; i++) {

			ref[i] = new References();
			ref[i].setId(Integer.parseInt(cursor.getString(0)));
			ref[i].setName(cursor.getString(1));
			ref[i].setEmail(cursor.getString(2));
			ref[i].setCompany(cursor.getString(3));
			ref[i].setDesignation(cursor.getString(4));
			ref[i].setDescription(cursor.getString(5));
			ref[i].setPhone(cursor.getString(6));
			ref[i].setResume_id(cursor.getInt(6));
			cursor.moveToNext();

		}

		cursor.close();

		db.close();

		return ref;

	}

}
