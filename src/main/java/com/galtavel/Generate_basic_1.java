/*
 * Builds a resume PDF on external storage from the records that Db_Handler returns, using the
 * iText (com.lowagie) layout classes. The one method opens a timestamped file and writes a header
 * with name, address, contact and email. When a photo is stored the header is a table beside the
 * photo; otherwise it is centered paragraphs. It then draws an underline rule, walks the section
 * order read from the database, and adds each non-empty section as a two-column table with the
 * label on the left. The Context given to the constructor supplies string resources and shared
 * preferences, and the returned file name is null when a document or I/O step fails.
 */
package com.galtavel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class Generate_basic_1 {

	/**
	 * Base font family for every section below the header; the header fonts name TIMES_ROMAN
	 * directly, so changing this field leaves the header as it is.
	 */
	int all_Font = Font.TIMES_ROMAN;
	Context context;
	Resources resources;
	String TAG = "Generate_basic_1";
	
	/**
	 * The Context must be a MainActivity, because the cast throws ClassCastException for any other
	 * Context. It is kept for resources, the package name and shared preferences.
	 */
	public Generate_basic_1(Context con){
		context = con;
		resources = ((MainActivity) context).getResources();
	
	}
	
	// code to create PDF.  Step by step adds layer
	  public String create_pdf(Db_Handler geninfo_db) {
		   
		  
		Document doc = new Document();
		String file_name = null;
	    try {
	      
	    	// Relative widths for the two-column section tables: 7 and 25 out of 32, so the label
	    	// column gets about 22% of the width and the content about 78%.
	    	float[] columnWidths = new float[]{7f, 25f};
	    	// The header table reverses the section ratio: the wide 25 column on the left holds
	    	// the name and contact lines, and the narrow 7 column on the right holds the photo.
	    	float[] columnWidths_title = new float[]{25f, 7f};
	        //creating folder
	    	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + resources.getString(R.string.folder_name);
	        // The folder sits under the external storage root, named by a string resource. The
	        // mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
	        // below throws FileNotFoundException, an IOException, and the method returns null.
	        File dir = new File(path);
	        if(!dir.exists()){
	    	dir.mkdirs();
	        }

	        Log.d("PDFCreator", "PDF Path: " + path);

	        
	        // Uses the hour of the 24-hour day, for example "Resume03-07-24 14-15-09.pdf". A second
	        // PDF made in the same second gets the same name, and FileOutputStream overwrites the
	        // file.
	        CharSequence s = DateFormat.format("MM-dd-yy kk-mm-ss", new Date().getTime());
        	// Only the bare file name is returned, not the folder path. The catches below set it
        	// back to null when a later step fails.
        	file_name = "Resume" + s.toString() + ".pdf";
	        // The name is built from the same timestamp as file_name, so the returned name matches
	        // the file on disk.
	        File file = new File(dir,"Resume" + s.toString() +  ".pdf");

	        FileOutputStream fOut = new FileOutputStream(file);

	        // The writer has to be attached before doc.open(); it listens to the document and
	        // turns each later doc.add into PDF output on fOut.
	        PdfWriter.getInstance(doc, fOut);
	        
	        //open the document
	        doc.open();

	        GeneralInfo gen_in = geninfo_db.get_generalInfo();
	       
	        /* header section of the PDF */

	        Font titleFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);
	        Font titleFont1 = new Font(Font.TIMES_ROMAN,11,Font.NORMAL);
	        
	        // The choice of header layout rests only on whether a photo bitmap exists: a table
	        // with the photo, or plain centered paragraphs.
	        Bitmap bmp = geninfo_db.get_photo();
	        if(bmp!=null){
	        	// The two leading newlines add blank lines above the name inside its cell.
	        	String name = "\n\n"+gen_in.getFirstName() + " " + gen_in.getLastName();
	        	String address = gen_in.getAddress()+ ", " + gen_in.getCity() + ", " + gen_in.getState() + ", " + gen_in.getCountry() + ", " + gen_in.getPincode();
	        	String contact = resources.getString(R.string.resume_contact) +gen_in.getContact_no();
	        	String email = resources.getString(R.string.resume_email) +gen_in.getEmail();
	        	
	        	String appName = context.getPackageName();
	        	// Preferences file named after the package; a missing RESUME_URL key reads as an
	        	// empty string, which means no website line.
	        	SharedPreferences mPrefs = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
	        	String resumeURL = mPrefs.getString("RESUME_URL", "");
	        	
	        	String website = "";
	        	if(!resumeURL.equalsIgnoreCase("")){
	        		website = " " + resources.getString(R.string.resume_website) +resumeURL;
	        	}
	        	
	        	Log.d(TAG, "Website : " + website + " : " + resumeURL);
	        	
	        	// Header grid: row 1 is name and photo. The photo cell spans four rows, so
	        	// address, contact and the email-or-website cell stack in the left column of rows
	        	// 2 to 4, beside the picture.
	        	PdfPTable headerTable = new PdfPTable(2); // 2 columns.
		        
		        PdfPCell nameCell = new PdfPCell(new Phrase(name, titleFont));
		        nameCell.setBorder(Rectangle.NO_BORDER);
		        nameCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
		        headerTable.setWidths(columnWidths_title);
		        headerTable.addCell(nameCell);
		        
		        try {
		        	ByteArrayOutputStream stream = new ByteArrayOutputStream();
		        	// The bitmap is encoded to PNG bytes in memory because iText's Image takes
		        	// encoded image data, not an Android Bitmap. The quality value 100 is ignored
		        	// for PNG, which is lossless.
		        	bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		        	Image image = Image.getInstance(stream.toByteArray()); 
		        	// The image is scaled to a fixed 100 by 100 points whatever its aspect ratio,
		        	// so a non-square photo is stretched.
		        	image.scaleAbsolute(100f, 100f);
		        	image.setAlignment(com.lowagie.text.Image.RIGHT);

			        PdfPCell photoCell = new PdfPCell(image); // photo cell spans the 4 header rows
			        photoCell.setRowspan(4);
			        photoCell.setBorder(Rectangle.NO_BORDER);
			        headerTable.addCell(photoCell);
		        } catch (IOException e) {
					e.printStackTrace();
				}
		        
		        
		        
		        PdfPCell addressCell = new PdfPCell(new Phrase(address, titleFont1));
		        addressCell.setBorder(Rectangle.NO_BORDER);
		        addressCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
		        headerTable.addCell(addressCell);
		        
		        PdfPCell contactCell = new PdfPCell(new Phrase(contact, titleFont1));
		        contactCell.setBorder(Rectangle.NO_BORDER);
		        contactCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
		        headerTable.addCell(contactCell);
		        
		        PdfPCell emailCell = new PdfPCell(new Phrase(email, titleFont1));
		        emailCell.setBorder(Rectangle.NO_BORDER);
		        emailCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
		        
		        
		        // When a website URL is saved, the website cell replaces the email cell. The photo
		        // header therefore shows one of the two, never both.
		        if(!resumeURL.equalsIgnoreCase("")){
		        	emailCell = new PdfPCell(new Phrase(website, titleFont1));
		        	emailCell.setBorder(Rectangle.NO_BORDER);
			        emailCell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);
		        }
		        
		        
		        headerTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		        headerTable.addCell(emailCell);
		        
		       
		        doc.add(headerTable);
	        }else{
	        	// The no-photo header is four centered paragraphs added directly to the document,
	        	// with no table and no website line.
	        	Paragraph titleName = new Paragraph();
	        	titleName.add(new Chunk(gen_in.getFirstName() + " " + gen_in.getLastName() ,titleFont));
	        	titleName.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
	        	
	        	Paragraph titleAddress = new Paragraph();
	        	titleAddress.add(new Chunk(gen_in.getAddress()+ ", " + gen_in.getCity() + ", " + gen_in.getState() + ", " + gen_in.getCountry() + "," + gen_in.getPincode(),titleFont1));
	        	titleAddress.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
	        	
	        	Paragraph titleContact = new Paragraph();
	        	titleContact.add(new Chunk(resources.getString(R.string.resume_contact) +gen_in.getContact_no(),titleFont1));
	        	titleContact.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
	        	
	    	
	        	
	        	Paragraph titleEmail = new Paragraph();
	        	titleEmail.add(new Chunk(resources.getString(R.string.resume_email) +gen_in.getEmail(),titleFont1));
	        	titleEmail.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
	        	// The trailing newline leaves a blank line between the email line and the
	        	// underline rule.
	        	titleEmail.add(Chunk.NEWLINE);
	        	
	        	
	        	doc.add(titleName);
	        	doc.add(titleAddress);
	        	doc.add(titleContact);
	        	doc.add(titleEmail);
	        	
	        	
	        	
	        }
	        
	        
	        
	        /* header section ends*/
	        
	        /* Line under the Header section */
	        
	        
	        Paragraph under_line = new Paragraph();
	        Chunk upper = new Chunk("                                                                                                                                                           ");
	        upper.setUnderline(1f, 3f);
	        under_line.add(upper);
	        under_line.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
	        doc.add(under_line);
	        
	        /* Line ends */
	        
	        
	        
	        /* creating layer for Objective, Education, Summary, Experience, skills, Achievements, references */
	        
	        String []order = geninfo_db.return_db_order();
	        // default_order gives the fixed meaning of each slot: index 0 objective, 1 summary, 2
	        // education, 3 experience, 4 skills, 5 achievements, 6 references. order holds the
	        // user's sequence of the same names.
	        String []default_order = geninfo_db.return_default_db_order();
	        int count_order = geninfo_db.get_order_count();
	        
	    
	        // The loop trusts count_order as the length of order; order must hold at least that
	        // many entries. Names are matched case-insensitively. An entry equal to no default
	        // name adds nothing, and a name listed twice adds its section twice.
	        for(int ii=0; ii< count_order; ii++){
	        
	        /* objective section */
	        
	        if(order[ii].equalsIgnoreCase(default_order[0])){
	        
	        Objective ob = new Objective();
	        ob = geninfo_db.get_objective();
	        // An empty objective description skips the section entirely, so no label appears.
	        if(!ob.getDescription().equalsIgnoreCase("")){
	        
	        	Font objective_title_font = new Font(all_Font,12,Font.BOLD);
	        	Font objective_font = new Font(all_Font,11,Font.NORMAL);
	        
            
	        	Paragraph objective_title = new Paragraph();
	        
	        	PdfPTable table = new PdfPTable(2); // 2 columns.
            
	        	table.setWidths(columnWidths);
            
	        	PdfPCell cellOne = new PdfPCell(new Phrase(resources.getString(R.string.resume_objective_basic),objective_title_font));  //Column 1 - Basic Objective
            
	        	// List(false) makes an unnumbered list, so the single entry gets the list's
	        	// default symbol instead of a number.
	        	List list = new List(false);
	        	list.add(new ListItem(new Paragraph(ob.getDescription(),objective_font)));
	        	PdfPCell cellTwo = new PdfPCell();   
	        	cellTwo.addElement(list);
            
	        	cellOne.setBorder(Rectangle.NO_BORDER);
            
	        	// With the top padding removed, the objective text starts level with the label in
	        	// the left cell.
	        	cellTwo.setPaddingTop(0);
	        	cellTwo.setBorder(Rectangle.NO_BORDER);
            
	        	table.addCell(cellOne);
	        	table.addCell(cellTwo);
            
	        	objective_title.add(table);
	        	// The newline after each section's table puts a blank line before the next
	        	// section.
	        	objective_title.add(Chunk.NEWLINE);
            
	        	doc.add(objective_title);
	        
	        		}
	        }//objective section ends
         
	        else if(order[ii].equalsIgnoreCase(default_order[1])){ 
	        
	        /* summary section starts */
	        
	        Summary sum[] = geninfo_db.get_summary();
	        
	        // An empty summary array skips the section, so no label appears.
	        if(sum.length!=0){
	        
	        	Font SummaryTitleFont  = new Font(all_Font, 12, Font.BOLD);
	        	String Summary_title = new String(resources.getString(R.string.resume_intermediate_summary));
		        
	        	Font summary = new Font(all_Font,11,Font.NORMAL);
		        
	        	Paragraph Summary_p = new Paragraph();
		        
	        	PdfPTable table = new PdfPTable(2); // 2 columns.
		        
	        	PdfPCell cellOne = new PdfPCell(new Phrase(Summary_title,SummaryTitleFont));  //Column 1 - Summary
		        
	        	table.setWidths(columnWidths);
		        
	        	cellOne.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(cellOne);
		        
	        	// Cells fill the two columns left to right. With two summaries the order is label,
	        	// item 0, blank, item 1, blank, which makes rows [label | item 0] and [blank |
	        	// item 1]. Each blank fills the left column so the next item lands on the right.
	        	// The last blank starts a row that no item completes.
	        	for(int i =0; i< sum.length; i++){
	        	List list = new List(false);
	        	list.add(new ListItem(new Paragraph(sum[i].getDescription(),summary)));
	        	PdfPCell cell = new PdfPCell();   
	        	cell.addElement(list);
		        
	        	cell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(cell);
	        
	        	PdfPCell blankCell = new PdfPCell();
	        	blankCell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(blankCell);
	        	}
		        
	        	table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	        	Summary_p.add(table);
	        	Summary_p.add(Chunk.NEWLINE);
		        
	        	doc.add(Summary_p);
	        	
	        }
	   
   
        /* summary section ends */
        }else if(order[ii].equalsIgnoreCase(default_order[2])){
	        /* education section starts */
	        
	        Education edu[] = geninfo_db.get_Education();
	        
	        // No education records means no label and no table.
	        if(edu.length !=0){
	        
	        	Font EducationTitleFont  = new Font(all_Font, 12, Font.BOLD);
	        	String Education_title = new String(resources.getString(R.string.resume_intermediate_education));
		        
	        	Font Education_school = new Font(all_Font,11,Font.NORMAL);
		        
	        	Paragraph Education_school_p = new Paragraph();
		        
	        	PdfPTable table = new PdfPTable(2); // 2 columns.
		        
	        	PdfPCell cellOne = new PdfPCell(new Phrase(Education_title,EducationTitleFont));  //Column 1 - Education
		        
	        	table.setWidths(columnWidths);
		        
	        	cellOne.setBorder(Rectangle.NO_BORDER);
		        
		        
	        	String education[] = new String[edu.length];
	        	String temp = new String();
	        	for(int i =0; i< edu.length; i++){
	        		// Example with degree "BSc", dates "2010" and "2013", school "City College":
	        		// "BSc  (2010 - 2013)\nCity College\n\n". The trailing blank lines space the
	        		// entries apart inside the column.
	        		temp = edu[i].getDegree_name() + "  (" + edu[i].getFrom_date() + " - " + edu[i].getTo_date() +
	        				")" + "\n" + edu[i].getSchool_name() + "\n\n" ;
	        		education[i] = new String(temp);
	        		Log.d("Resume",education[i]);
	        	}
		        
	        	table.addCell(cellOne);
	        	// Same layout as summary: the label with the first entry, then a blank left cell
	        	// before each later entry.
	        	for(int i =0; i< edu.length; i++){
	        	List list = new List(false);
	        	list.add(new ListItem(new Paragraph(education[i],Education_school)));
	        	PdfPCell cell = new PdfPCell();   
	        	cell.addElement(list);
		        
	        	cell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(cell);
	        
	        	PdfPCell blankCell = new PdfPCell();
	        	blankCell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(blankCell);
	        	}
		        
	        	table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	        	Education_school_p.add(table);
	        	Education_school_p.add(Chunk.NEWLINE);
		        
	        	doc.add(Education_school_p);
   
	        	
	        }
        
        
        /* education section ends */
        }else if(order[ii].equalsIgnoreCase(default_order[3])){
	        
	        /* experience section starts */
	        
	        Experience exp[] = geninfo_db.get_exprience();
	        
	        // No experience records means no label and no table.
	        if(exp.length != 0){
	        
	        	Font ExperienceTitleFont  = new Font(all_Font, 12, Font.BOLD);
	        	String Experience_title = new String(resources.getString(R.string.resume_intermediate_experience));
		        
	        	Font experienceParaFont = new Font(all_Font,11,Font.NORMAL);
		        
	        	Paragraph Experience_p = new Paragraph();
		        
	        	PdfPTable table = new PdfPTable(2); // 2 columns.
		        
	        	PdfPCell cellOne = new PdfPCell(new Phrase(Experience_title,ExperienceTitleFont));  //Column 1 - Experience
		        
	        	table.setWidths(columnWidths);
		        
	        	cellOne.setBorder(Rectangle.NO_BORDER);
		        
		        
	        	String experience[] = new String[exp.length];
	        	String temp = new String();
	        	for(int i =0; i< exp.length; i++){
	        		// Three lines per job: company with the date range, then designation, then
	        		// description, plus trailing blank lines; this one uses a single space before
	        		// the parenthesis.
	        		temp = exp[i].getCompany_name() + " (" + exp[i].getFrom_date() + " - " + exp[i].getTo_date() +
	        				")" + "\n" + exp[i].getDesignation() + "\n" + exp[i].getDescription() + "\n\n" ;
	        		experience[i] = new String(temp);
	        	}
		        
	        	table.addCell(cellOne);
	        	for(int i =0; i< exp.length; i++){
	        	List list = new List(false);
	        	list.add(new ListItem(new Paragraph(experience[i],experienceParaFont)));
	        	PdfPCell cell = new PdfPCell();   
	        	cell.addElement(list);
		        
	        	cell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(cell);
	        
	        	PdfPCell blankCell = new PdfPCell();
	        	blankCell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(blankCell);
	        	}
		        
	        	table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	        	Experience_p.add(table);
	        	Experience_p.add(Chunk.NEWLINE);
		        
	        	doc.add(Experience_p);
   
   
	        }
	        /* experience section ends */
        }else if(order[ii].equalsIgnoreCase(default_order[4])){
	        
	        /* skills section starts */
	        
	        	Skills sk[] = geninfo_db.get_skills();
	        
	        	// This guard also keeps sk[0] below from running on an empty array.
	        	if(sk.length!=0){

	        	Font skill_title_font = new Font(all_Font,12,Font.BOLD);


	        	String skill_title = new String(resources.getString(R.string.resume_intermediate_skills));


	        	Font skills = new Font(all_Font,11,Font.NORMAL);

	        	Paragraph skills_p = new Paragraph();

	        	PdfPTable table = new PdfPTable(2); // 2 columns.

	        	PdfPCell cellOne = new PdfPCell(new Phrase(skill_title,skill_title_font));  //Column 1 - skills

	        	table.setWidths(columnWidths);


	        	cellOne.setBorder(Rectangle.NO_BORDER);


	        	String temp = new String();

	        	// All skills are joined into one comma-separated string. For "Java", "SQL" and
	        	// "Git" the result is "Java, SQL, Git", and a single skill gives its name with no
	        	// comma.
	        	temp = sk[0].getSkill_name();
	        	for(int i =1; i< sk.length; i++){
	        		temp += ", " +sk[i].getSkill_name();

        	}

	        	table.addCell(cellOne);

	        	// Skills fill exactly one cell beside the label and add no blank cell, so the
	        	// table has one complete row.
	        	List list = new List(false);
	        	list.add(new ListItem(new Paragraph(temp,skills)));
	        	PdfPCell cell = new PdfPCell();   
	        	cell.addElement(list);
	        	cell.setPaddingTop(0);
	        	cell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(cell);

	        	table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	        	skills_p.add(table);
	        	skills_p.add(Chunk.NEWLINE);
	        
	        	doc.add(skills_p);
	        	}
	        
	        	/* skills section ends */
	        }else if(order[ii].equalsIgnoreCase(default_order[5])){
	        
	         
	        /* Achievements section starts */
	        
	        Achievements ac[] = geninfo_db.get_Achievement();
	        
	        // No achievement records means no label and no table.
	        if(ac.length!=0){
	        	Font AchievementsTitleFont  = new Font(all_Font, 12, Font.BOLD);
	        	String Achievements_title = new String(resources.getString(R.string.resume_intermediate_achievements));
		        
	        	Font achievements = new Font(all_Font,11,Font.NORMAL);
		        
	        	Paragraph Achievements_p = new Paragraph();
		        
	        	PdfPTable table = new PdfPTable(2); // 2 columns.
		        
	        	PdfPCell cellOne = new PdfPCell(new Phrase(Achievements_title,AchievementsTitleFont));  //Column 1 - Achievements
		        
	        	table.setWidths(columnWidths);
		        
	        	cellOne.setBorder(Rectangle.NO_BORDER);
		        
		        
	        	String achivements[] = new String[ac.length];
	        	String temp = new String();
	        	for(int i =0; i< ac.length; i++){
	        		// Example: award "Prize" dated "2015" with description "Top score" gives
	        		// "Prize (2015)\nTop score\n\n".
	        		temp = ac[i].getAward_name() + " (" + ac[i].getDate() +
	        				")" + "\n" + ac[i].getDescription() + "\n\n" ;
	        		achivements[i] = new String(temp);
	        	}
		        
	        	table.addCell(cellOne);
	        	for(int i =0; i< ac.length; i++){
	        	List list = new List(false);
	        	list.add(new ListItem(new Paragraph(achivements[i],achievements)));
	        	PdfPCell cell = new PdfPCell();   
	        	cell.addElement(list);
		        
	        	cell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(cell);
	        
	        	PdfPCell blankCell = new PdfPCell();
	        	blankCell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(blankCell);
	        	}
		        
	        	table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	        	Achievements_p.add(table);
	        	Achievements_p.add(Chunk.NEWLINE);
		        
	        	doc.add(Achievements_p);
   
	        }
	        
	        /* achievements section ends */
        }else if(order[ii].equalsIgnoreCase(default_order[6])){
	        
	        /* reference section starts */
	        
	        References ref[] = geninfo_db.get_Reference();
	        
	        // No reference records means no label and no table.
	        if(ref.length != 0){
	        
	        	Font ReferencesTitleFont  = new Font(all_Font, 12, Font.BOLD);
	        	String References_title = new String(resources.getString(R.string.resume_intermediate_references));
		        
	        	Font references = new Font(all_Font,11,Font.NORMAL);
		        
	        	Paragraph References_p = new Paragraph();
		        
	        	PdfPTable table = new PdfPTable(2); // 2 columns.
		        
	        	PdfPCell cellOne = new PdfPCell(new Phrase(References_title,ReferencesTitleFont));  //Column 1 - References
		        
	        	table.setWidths(columnWidths);
		        
	        	cellOne.setBorder(Rectangle.NO_BORDER);
		        
		        
	        	String references1[] = new String[ref.length];
	        	String temp = new String();
	        	for(int i =0; i< ref.length; i++){
	        		// First line joins name, designation and company with commas; email and
	        		// description follow on their own lines.
	        		temp = ref[i].getName() + ", " + ref[i].getDesignation() + ", " +
	        				ref[i].getCompany() + "\n"  + ref[i].getEmail() + "\n" + ref[i].getDescription()+ "\n\n";
	        		references1[i] = new String(temp);
	        	}
		        
	        	table.addCell(cellOne);
	        	for(int i =0; i< ref.length; i++){
	        	List list = new List(false);
	        	list.add(new ListItem(new Paragraph(references1[i],references)));
	        	PdfPCell cell = new PdfPCell();   
	        	cell.addElement(list);
		        
	        	cell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(cell);
	        
	        	PdfPCell blankCell = new PdfPCell();
	        	blankCell.setBorder(Rectangle.NO_BORDER);
	        	table.addCell(blankCell);
	        	}
		        
	        	table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	        	References_p.add(table);
	        	References_p.add(Chunk.NEWLINE);
		        
	        	doc.add(References_p);
   
	        }
        }
        
        /* reference section ends */
        
        
     }//end of section order loop

       
	    } catch (DocumentException de) {
	      // Failures are logged, and the null name tells the caller of them.
	      Log.e("PDFCreator", "DocumentException:" + de);
	      file_name = null;
	    } catch (IOException e) {
	      Log.e("PDFCreator", "ioException:" + e);
	      file_name = null;
	    } finally {

	      // The document is closed in every case, including after a caught failure, so the writer
	      // can finish what was written. Only DocumentException and IOException are caught here;
	      // any other exception leaves the method after this close.
	      doc.close();
	    }
	    return file_name;

	  }

	
}
