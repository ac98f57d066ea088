/*
 * Moves one resume between in-memory section objects and a file named export.xml in an app folder
 * on external storage. The export path takes general info, objective and six section arrays
 * through the second constructor, turns them into one XML string with get_xml_format and writes it
 * out in start_export. The import path starts with geninfo_start_import, which runs parseXML to
 * rebuild every section from that file into the *_import fields. The other *_start_import getters
 * only return those fields, so they must be called after it. Both paths cast the Context to
 * MainActivity and take the folder name from its string resources.
 */
package com.abc.resfree;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.db.Achievements;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Data_Transfer
{
	/**
	 * The same object as context, cast; parseXML reads its resources field to find the import
	 * file.
	 */
	MainActivity main;
	/*
	 * Declaring Variables
	 */

	GeneralInfo gen_info;
	/**
	 * Export input: these fields, with gen_info above, hold what the second constructor was given,
	 * and start_export writes them. The Context-only constructor leaves all of them null.
	 */
	Objective obj;
	Experience exp[];
	Education edu[];
	Achievements ach[];
	Skills sk[];
	References ref[];
	Summary sum[];
	Context context;
	
	/**
	 * Import output: each parseXML run that opens the file replaces all of these. The section
	 * arrays then have 100 slots, and unused slots are left null.
	 */
	GeneralInfo general_info_import;
	Objective obj_info_import;
	Experience exp_info_import[];
	Education edu_info_import[];
	Skills skill_info_import[];
	Achievements ach_info_import[];
	References ref_info_import[];
	Summary sum_info_import[];
	
	/**
	 * Used for import, where only the Context is needed. The cast throws ClassCastException for
	 * any Context that is not a MainActivity.
	 */
	public Data_Transfer(Context _context)
	{
		context = _context;
		main = (MainActivity)context;
	}
	/**
	 * Used for export. The arrays are stored by reference, not copied, so edits the caller makes
	 * to them before start_export appear in the written file. Each array must be non-null, since
	 * get_xml_format reads its length.
	 */
	public Data_Transfer(GeneralInfo _gen_info, Objective _obj, Experience[] _exp, Education[] _edu, Skills[] _sk,
			Achievements[] _ach, References[] _ref, Summary[] _sum,Context _context) {
		gen_info = _gen_info;
		obj = _obj;
		exp = _exp;
		edu = _edu;
		ach = _ach;
		sk = _sk;
		ref = _ref;
		sum = _sum;
		context = _context;
		main = (MainActivity)context;
		
	}

	public void start_export()
	{
		main = (MainActivity)context;
		// The folder is the external storage root plus the folder_name resource. parseXML builds
		// the same path, so the two must stay in step.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+main.getResources().getString(R.string.folder_name);
		File dir = new File(path);
		File file;
		FileWriter writer;

		try 
		{
			file = new File(dir, "export.xml");
			// FileWriter without the append flag empties any existing export.xml, so each export
			// replaces the previous one. It throws if the folder does not exist.
			writer = new FileWriter(file);

			String data = get_xml_format(gen_info, obj, exp, edu, sk, ach, ref, sum); 
			
			
			// Logs the whole document under the tag XML.
			Log.d("XML", data);
			
			writer.append(data);;
			writer.flush();
			writer.close();
		}
		catch (Exception e) 
		{
			// Any failure, such as a missing folder or a null section passed to get_xml_format, is
			// only printed, and start_export returns normally either way.
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * This getter and the ones below return what the last parseXML stored. Before
	 * geninfo_start_import has run they return null, and the arrays carry null slots after the
	 * last record read.
	 */
	public Skills[] sk_info_start_import () {
		
		return skill_info_import;
		
	}
	
	public Achievements[] ach_info_start_import () {
		
		return ach_info_import;
		
	}
	
	public Education[] edu_info_start_import () {
		
		return edu_info_import;
		
	}
	
	public Experience[] exp_info_start_import () {
		
		return exp_info_import;
		
	}
	
	public Summary[] sum_info_start_import () {
		
		return sum_info_import;
		
	}
	
	public References[] ref_info_start_import () {
		
		return ref_info_import;
		
	}
	
	
	public Objective obj_info_start_import  () {
		
		return obj_info_import;
		
	}
	
	/**
	 * Runs the whole import and returns the general info part. XML and I/O errors are printed and
	 * swallowed. If the file cannot be opened, the fields keep their earlier values, which are
	 * null on a first call. If parsing fails midway, the fields hold whatever was read so far. A
	 * NumberFormatException from a non-numeric id is not caught here and reaches the caller.
	 */
	public GeneralInfo geninfo_start_import() {
		
		try {
			parseXML();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return general_info_import;
		
	}
	
	public void parseXML() throws XmlPullParserException,IOException
    {
        XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
        xmlFactoryObject.setNamespaceAware(true);
        XmlPullParser myparser = xmlFactoryObject.newPullParser();
        
        // Same location that start_export writes to.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+main.resources.getString(R.string.folder_name)+"/"+"export.xml");
        
        FileInputStream fis = new FileInputStream(file);
        // The finally block closes the stream whether parsing finishes or throws.
        try {
        myparser.setInput(new InputStreamReader(fis));

        int event;
        event = myparser.getEventType();
        
        // Ids are fixed at 1 because the id and obj_id elements are never read below.
        general_info_import = new GeneralInfo();
        general_info_import.setId(1);
        
        obj_info_import = new Objective();
        obj_info_import.setId(1);
        
        // Each section gets 100 slots and its own count of finished records. A record's slot is
        // created by its id element, and the count moves on only after its last field.
        exp_info_import = new Experience[100];
        int exp_count = 0;
        edu_info_import = new Education[100];
        int edu_count = 0;
        skill_info_import = new Skills[100];
        int skill_count = 0;
        ach_info_import =  new Achievements[100];
        int ach_count = 0;
        ref_info_import =  new References[100];
        int ref_count = 0;
        sum_info_import = new Summary[100];
        int sum_count = 0;
        
       
        while (event != XmlPullParser.END_DOCUMENT)
        {
        
         // Only start tags are handled; text and end tags are stepped over by the next() call at
         // the bottom of the loop.
         if(event == XmlPullParser.START_TAG)
         {
        	 // Tag names match case-insensitively. Each branch calls next() to step onto the
        	 // element's text; if the element is empty, next() returns END_TAG and the field is
        	 // left unset. Elements with no branch here, such as id, obj_id and every
        	 // profile_name, are ignored.
        	 if (myparser.getName().equalsIgnoreCase("name")) {
        		 if(myparser.next()==XmlPullParser.TEXT)
        			 general_info_import.setFirstName(myparser.getText());
        	 } else if (myparser.getName().equalsIgnoreCase("email")) {
        		 if(myparser.next()==XmlPullParser.TEXT)
        			 general_info_import.setEmail(myparser.getText());
        	 } else if (myparser.getName().equalsIgnoreCase("address")) {
        		 if(myparser.next()==XmlPullParser.TEXT)
        			 general_info_import.setAddress(myparser.getText());
        	} else if (myparser.getName().equalsIgnoreCase("city")) {
       		 if(myparser.next()==XmlPullParser.TEXT)
       			 general_info_import.setCity(myparser.getText());
       	} else if (myparser.getName().equalsIgnoreCase("pincode")) {
      		 if(myparser.next()==XmlPullParser.TEXT)
      			 general_info_import.setPincode(myparser.getText());
      	} else if (myparser.getName().equalsIgnoreCase("contact_no")) {
     		 if(myparser.next()==XmlPullParser.TEXT)
     			 general_info_import.setContact_no(myparser.getText());
     	} else if (myparser.getName().equalsIgnoreCase("gen_info_profile_name")) {
    		 if(myparser.next()==XmlPullParser.TEXT)
    			 general_info_import.setProfile_name(myparser.getText());
    	}else if (myparser.getName().equalsIgnoreCase("obj_description")) {
       		 if(myparser.next()==XmlPullParser.TEXT)
       			 obj_info_import.setDescription(myparser.getText());
       	} else if (myparser.getName().equalsIgnoreCase("obj_profile_name")) {
      		 // the objective profile name is skipped, not imported
      		 myparser.next();
      	} else if (myparser.getName().equalsIgnoreCase("exp_id")) {
     		 // exp_id creates the Experience in the current slot, so it has to come before that
     		 // record's other fields. A field read before any id finds a null slot and throws
     		 // NullPointerException.
     		 if(myparser.next()==XmlPullParser.TEXT)
     		 {
     			exp_info_import[exp_count] = new Experience();
         		 exp_info_import[exp_count].setId(Integer.parseInt(myparser.getText()));
     		 }
     	} else if (myparser.getName().equalsIgnoreCase("exp_company_name")) {
    		 if(myparser.next()==XmlPullParser.TEXT)
    			
        		 exp_info_import[exp_count].setCompany_name(myparser.getText());
    		 
    	} else if (myparser.getName().equalsIgnoreCase("exp_from_date")) {
   		 if(myparser.next()==XmlPullParser.TEXT)
   			
       		 exp_info_import[exp_count].setFrom_date(myparser.getText());
   		 
   	} else if (myparser.getName().equalsIgnoreCase("exp_to_date")) {
  		 if(myparser.next()==XmlPullParser.TEXT)
  			
      		 exp_info_import[exp_count].setTo_date(myparser.getText());
  		 
  	}else if (myparser.getName().equalsIgnoreCase("exp_description")) {
 		 // exp_description is the closing field, and the count advances after it is set. For
 		 // example, two experiences with ids 5 and 7 land in slots 0 and 1, leaving exp_count at
 		 // 2. If a description element is empty, the count stays put and the next exp_id
 		 // overwrites that slot.
 		 if(myparser.next()==XmlPullParser.TEXT)
 		 {
      		 exp_info_import[exp_count].setDescription(myparser.getText());
 		 exp_count++;
 		 }
 		 
 	} else if (myparser.getName().equalsIgnoreCase("edu_id")) {
		 // Same pattern as experience: edu_id creates the slot and edu_description closes it.
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 edu_info_import[edu_count] = new Education();
    		 edu_info_import[edu_count].setId(Integer.parseInt(myparser.getText()));
		 }
	} else if (myparser.getName().equalsIgnoreCase("edu_school_name")) {
		 if(myparser.next()==XmlPullParser.TEXT)
			
    		 edu_info_import[edu_count].setSchool_name(myparser.getText());
		 
	} else if (myparser.getName().equalsIgnoreCase("edu_from_date")) {
		 if(myparser.next()==XmlPullParser.TEXT)
			
    		 edu_info_import[edu_count].setFrom_date(myparser.getText());
		 
	} else if (myparser.getName().equalsIgnoreCase("edu_end_date")) {
		 // edu_end_date fills the to-date, matching the tag get_xml_format writes getTo_date
		 // under.
		 if(myparser.next()==XmlPullParser.TEXT)
			
    		 edu_info_import[edu_count].setTo_date(myparser.getText());
		 
	}else if (myparser.getName().equalsIgnoreCase("edu_description")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 // edu_description carries the degree name, the reverse of the export mapping.
			 edu_info_import[edu_count].setDegree_name(myparser.getText());
		 
		 edu_count++;
		 }
		 
	} else if (myparser.getName().equalsIgnoreCase("sk_id")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 skill_info_import[skill_count] = new Skills();
    		 skill_info_import[skill_count].setId(Integer.parseInt(myparser.getText()));
		 }
	} else if (myparser.getName().equalsIgnoreCase("sk_name")) {
		 // Skills have only an id and a name, so sk_name both fills and closes the record.
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 
			 skill_info_import[skill_count].setSkill_name(myparser.getText());
			 skill_count++;
			 
		 }
		 
    		
	} else if (myparser.getName().equalsIgnoreCase("ach_id")) {
		 // ach_name and ach_date fill the current achievement; ach_description closes it.
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
	    		ach_info_import[ach_count] = new Achievements();
	    		 ach_info_import[ach_count].setId(Integer.parseInt(myparser.getText()));
		 }
		 
	} else if (myparser.getName().equalsIgnoreCase("ach_name")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 
	    		 ach_info_import[ach_count].setAward_name(myparser.getText());
		 }
	} else if (myparser.getName().equalsIgnoreCase("ach_date")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
	    		
	    		 ach_info_import[ach_count].setDate(myparser.getText());
		 }
		
	}
	else if (myparser.getName().equalsIgnoreCase("ach_description")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 
			 ach_info_import[ach_count].setDescription(myparser.getText());
			 ach_count++;
		 }
		
	}else if (myparser.getName().equalsIgnoreCase("sum_id")) {
		 // Summary records are created by sum_id and closed by sum_desc.
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			    sum_info_import[sum_count] = new Summary();
	    		 sum_info_import[sum_count].setId(Integer.parseInt(myparser.getText()));
		 }
		
	}else if (myparser.getName().equalsIgnoreCase("sum_desc")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			    sum_info_import[sum_count].setDescription(myparser.getText());
			    sum_count++;
		 }

	}	else if (myparser.getName().equalsIgnoreCase("ref_id")) {
		 // References close on ref_description. Name, email, company and designation only fill the
		 // current slot.
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 ref_info_import[ref_count] = new References();
	    		 ref_info_import[ref_count].setId(Integer.parseInt(myparser.getText()));
		 }
		
	}
	else if (myparser.getName().equalsIgnoreCase("ref_name")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 ref_info_import[ref_count].setName(myparser.getText());
		 }
		
	} else if (myparser.getName().equalsIgnoreCase("ref_email")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 ref_info_import[ref_count].setEmail(myparser.getText());
		 }
		
	}else if (myparser.getName().equalsIgnoreCase("ref_company")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 ref_info_import[ref_count].setCompany(myparser.getText());
		 }
		
	}else if (myparser.getName().equalsIgnoreCase("ref_designation")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 ref_info_import[ref_count].setDesignation(myparser.getText());
		 }
		
	}
	else if (myparser.getName().equalsIgnoreCase("ref_description")) {
		 if(myparser.next()==XmlPullParser.TEXT)
		 {
			 ref_info_import[ref_count].setDescription(myparser.getText());
			 ref_count++;
		 }
		
	}


		 
         }

         // Advances the outer loop. When a branch above already stepped onto the text, this call
         // lands on that element's end tag, which the loop then passes over.
         event = myparser.next(); 
        }
        

        } finally {
            fis.close();
        }
        }

		/*
		 * Escapes XML special characters so exported text parses back on import
		 */
		private static String escape_xml(String value)
		{
			// Null passes through, and String.format then writes it as the text null, which import
			// reads back as that four-letter string. For example, A & B is written as A &amp; B,
			// and XmlPullParser.next() hands the decoded A & B back as text.
			if (value == null)
				return null;
			// The ampersand is replaced first so the entities added afterwards are not escaped
			// twice. If it were replaced last, "<" would become "&lt;" and then "&amp;lt;".
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("'", "&apos;").replace("\"", "&quot;");
		}

		/*
		 * Builds the XML export of all resume sections
		 */
		public static String get_xml_format(GeneralInfo _gen_info, Objective _obj, Experience _exp[], Education _edu[], Skills _sk[]
				, Achievements _ach[], References _ref[], Summary _sum[] ) 
		{

			// Format for General Information
			String general_info_xml_format = "<?xml version='1.0' encoding='UTF-8'?>" +
			"   <generalinfo id='%d'>" +
			"       <id>%s</id>" +
			"       <name>%s</name>" +
			"       <email>%s</email>" +
			"       <address>%s</address>" +
			"       <city>%s</city>" +
			"       <contact_no>%s</contact_no>" +
			"       <pincode>%s</pincode>" +
			"       <gen_info_profile_name>%s</gen_info_profile_name>" +
			"   </generalinfo>";
			
			// Starts the document with the XML declaration and the general info element, whose id
			// appears twice: once as an attribute and once as an id element. The objective element
			// appended next takes its profile name from general info, not from the objective. Both
			// _gen_info and _obj must be non-null.
			String string_to_return=null;
			// Filling Format of General Inforamtion
			string_to_return = String.format(general_info_xml_format,
					_gen_info.getId(),
					_gen_info.getId(),
					escape_xml(_gen_info.getFirstName()),
					escape_xml(_gen_info.getEmail()),
					escape_xml(_gen_info.getAddress()),
					escape_xml(_gen_info.getCity()),
					escape_xml(_gen_info.getContact_no()),
					escape_xml(_gen_info.getPincode()),
					escape_xml(_gen_info.getProfile_name())
					);
			
			
			// Format for Objective
			String obj_info_xml_format = "   <objective id='%d'>" +
			"       <obj_id>%d</obj_id>" +
			"       <obj_description>%s</obj_description>" +
			"       <obj_profile_name>%s</obj_profile_name>" +
			"   </objective>";

			// Filling Format of Objectives
			string_to_return = string_to_return.concat(String.format(obj_info_xml_format,
					_obj.getId(),
					_obj.getId(),
					escape_xml(_obj.getDescription()),
					escape_xml(_gen_info.getProfile_name())
					));

			// Format For Experiences
			// Filling Format for experiences
			for(int i=0;i<_exp.length;i++)
			{
				// Each section loop appends one element per array entry. An empty array adds
				// nothing, and every entry must be non-null. The profile_name in every section
				// also comes from general info and is not read back on import.
				String exp_info_xml_format = "   <experience>" +
				"       <exp_id>%d</exp_id>" +
				"       <exp_company_name>%s</exp_company_name>" +
				"       <exp_from_date>%s</exp_from_date>" +
				"       <exp_to_date>%s</exp_to_date>" +
				"       <exp_description>%s</exp_description>" +
				"       <profile_name>%s</profile_name>" +
				"   </experience>";
				
				// Every section id is formatted with %d, so getId must return an integer type.
				string_to_return = string_to_return.concat(String.format(exp_info_xml_format,
						_exp[i].getId(),
						escape_xml(_exp[i].getCompany_name()),
						escape_xml(_exp[i].getFrom_date()),
						escape_xml(_exp[i].getTo_date()),
						escape_xml(_exp[i].getDescription()),
						escape_xml(_gen_info.getProfile_name())
						));
			}

			// Format For Education
			for(int i=0;i<_edu.length;i++)
			{
				// Format For Education
				String edu_info_xml_format = "   <education>" +
				"       <edu_id>%d</edu_id>" +
				"       <edu_school_name>%s</edu_school_name>" +
				"       <edu_from_date>%s</edu_from_date>" +
				"       <edu_end_date>%s</edu_end_date>" +
				"       <edu_description>%s</edu_description>" +
				"       <profile_name>%s</profile_name>" +
				"   </education>";
				
				// The degree name goes out under edu_description and the to-date under
				// edu_end_date, the tags parseXML maps back.
				string_to_return = string_to_return.concat(String.format(edu_info_xml_format,
						_edu[i].getId(),
						escape_xml(_edu[i].getSchool_name()),
						escape_xml(_edu[i].getFrom_date()),
						escape_xml(_edu[i].getTo_date()),
						escape_xml(_edu[i].getDegree_name()),
						escape_xml(_gen_info.getProfile_name())
						));
			}

			// Format For Skills
			for(int i=0;i<_sk.length;i++)
			{
				String skill_info_xml_format = "   <skill>" +
				"       <sk_id>%d</sk_id>" +
				"       <sk_name>%s</sk_name>" +
				"       <profile_name>%s</profile_name>" +
				"   </skill>";
				
				string_to_return = string_to_return.concat(String.format(skill_info_xml_format,
						_sk[i].getId(),
						escape_xml(_sk[i].getSkill_name()),
						escape_xml(_gen_info.getProfile_name())
						));
			}

			// Format For Achievements
			for(int i=0;i<_ach.length;i++)
			{
				// The award name is written as ach_name, which parseXML passes to setAward_name.
				String ach_info_xml_format = "   <achievements>" +
				"       <ach_id>%d</ach_id>" +
				"       <ach_name>%s</ach_name>" +
				"       <ach_date>%s</ach_date>" +
				"       <ach_description>%s</ach_description>" +
				"       <profile_name>%s</profile_name>" +
				"   </achievements>";
				
				string_to_return = string_to_return.concat(String.format(ach_info_xml_format,
						_ach[i].getId(),
						escape_xml(_ach[i].getAward_name()),
						escape_xml(_ach[i].getDate()),
						escape_xml(_ach[i].getDescription()),
						escape_xml(_gen_info.getProfile_name())
						));
			}

			// Format For Summary
			for(int i=0;i<_sum.length;i++)
			{
				String sum_info_xml_format = "   <summary>" +
				"       <sum_id>%d</sum_id>" +
				"       <sum_desc>%s</sum_desc>" +
				"       <profile_name>%s</profile_name>" +
				"   </summary>";
				
				string_to_return = string_to_return.concat(String.format(sum_info_xml_format,
						_sum[i].getId(),
						escape_xml(_sum[i].getDescription()),
						escape_xml(_gen_info.getProfile_name())
						));
			}
			
			// Format For References
			for(int i=0;i<_ref.length;i++)
			{
				// References are written after summary, although parseXML does not depend on
				// section order.
				String ref_info_xml_format = "   <references>" +
				"       <ref_id>%d</ref_id>" +
				"       <ref_name>%s</ref_name>" +
				"       <ref_email>%s</ref_email>" +
				"       <ref_company>%s</ref_company>" +
				"       <ref_designation>%s</ref_designation>" +
				"       <ref_description>%s</ref_description>" +
				"       <profile_name>%s</profile_name>" +
				"   </references>";
				
				string_to_return = string_to_return.concat(String.format(ref_info_xml_format,
						_ref[i].getId(),
						escape_xml(_ref[i].getName()),
						escape_xml(_ref[i].getEmail()),
						escape_xml(_ref[i].getCompany()),
						escape_xml(_ref[i].getDesignation()),
						escape_xml(_ref[i].getDescription()),
						escape_xml(_gen_info.getProfile_name())
						));
			}
			
			// The result is the declaration followed by sibling elements in this order: general
			// info, objective, experience, education, skill, achievements, summary, references.
			return string_to_return;
				
		}
}
