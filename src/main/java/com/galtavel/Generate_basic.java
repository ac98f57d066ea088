/*
 * Builds a resume PDF from the records held by a Db_Handler and saves it in a folder under
 * external storage. The constructor caches the activity's Resources, which create_pdf uses for
 * every localized heading and label. create_pdf writes a header first. When the handler returns a
 * photo bitmap the header is a two-column table; otherwise it is a set of centered paragraphs. It
 * then walks the user's section order and appends each non-empty section. The document is closed
 * on every path, and only the file name is handed back.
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
import com.lowagie.text.Element;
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

public class Generate_basic {
	/**
	 * Kept so create_pdf can open the package-named SharedPreferences that may hold a resume URL.
	 */
	Context context;
	/**
	 * Taken from the activity in the constructor and used for the folder name and all section
	 * titles and field labels.
	 */
	Resources resources;
	String TAG="Generate_basic";
	/**
	 * The context must be a MainActivity instance, or the cast throws ClassCastException before
	 * any field but context is set.
	 */
	public Generate_basic(Context context2) {
		context=context2;
		MainActivity mainActivity=(MainActivity) context;
		resources=mainActivity.getResources();
	}
	/**
	 * Every Font in create_pdf is built from this family, so changing it restyles the whole
	 * document: headings use 12 point bold and body text 11 point normal.
	 */
	int all_Font=Font.TIMES_ROMAN;
	
	/**
	 * Builds the resume PDF under external storage and returns only the file name, not the full
	 * path, or null when a DocumentException or IOException stops it. Other exceptions propagate
	 * after the document is closed.
	 */
	public String create_pdf( Db_Handler geninfo_db) {
		// Stays null until the name is chosen, and is reset to null in both catch blocks, so a
		// non-null return means no DocumentException or IOException occurred.
		String file_name=null;
		// Created outside the try so the finally block can close it whatever path is taken.
		Document doc = new Document();
		try {
		    
		    // Relative widths for the header table: 25/(25+7) gives about 78% of the width to the
		    // text column and about 22% to the photo column.
		    float[] columnWidth = {25f, 7f};

		    // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
		    // below throws FileNotFoundException, an IOException, and the method returns null.
		    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+resources.getString(R.string.folder_name);
		    File dir = new File(path);
		    if (!dir.exists())
		        dir.mkdirs();

		    Log.d("PDFCreator", "PDF Path: " + path);

		    // kk is the hour of the 24-hour day, for example "Resume03-14-24 14-05-09.pdf". A file
		    // with the same name is overwritten by FileOutputStream.
		    CharSequence s = DateFormat.format("MM-dd-yy kk-mm-ss", new Date().getTime());
			// Only the bare name is returned, so callers must join it with the same
			// external-storage folder to reach the file.
			file_name="Resume" + s.toString() + ".pdf";
			File file = new File(dir, "Resume" + s.toString() + ".pdf");
		    
		    FileOutputStream fOut = new FileOutputStream(file);
		    // The writer must be attached before doc.open() so that everything added afterwards is
		    // written to fOut.
		    PdfWriter.getInstance(doc, fOut);

		    //open the document
		    doc.open();

		    GeneralInfo gen_in = geninfo_db.get_generalInfo();
		    Font titleFont = new Font(all_Font, 12, Font.BOLD);
	    	Font titleFont1 = new Font(all_Font, 11, Font.NORMAL);
	    	// The presence of a bitmap alone chooses the table header; a null bitmap falls through
	    	// to the plain paragraph header.
	    	Bitmap bmp=geninfo_db.get_photo();
		    if(bmp != null){
		    	// The two leading line breaks push the name down inside its cell so it sits lower
		    	// beside the 100-point photo.
		    	String name="\n\n"+gen_in.getFirstName() + " " + gen_in.getLastName();					    	
		    	// This layout includes state and country, unlike the paragraph header below.
		    	String address=gen_in.getAddress() + ", "+ gen_in.getCity() + ", " + gen_in.getState() + ", " + gen_in.getCountry() + ", " + gen_in.getPincode();
		    	String contact=resources.getString(R.string.resume_contact)+ gen_in.getContact_no();
		    	String email=resources.getString(R.string.resume_email)+ gen_in.getEmail();
		    	String website="";
				SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);	
		    	// An empty default means no website line; any stored non-empty value replaces the
		    	// email cell further down.
		    	String resumeUrl = pref.getString("RESUME_URL", "");
		    	if(!resumeUrl.equalsIgnoreCase("")){
		    		website=" "+resources.getString(R.string.resume_website)+ resumeUrl;
		    	}
		    	Log.d(TAG, "Website : " + website +" : "+resumeUrl);
		    	// With a photo, cells go in order name, photo, address, contact, email. The photo
		    	// spans 4 rows, so the left column holds those four text cells. Without a photo
		    	// cell, the same four cells fill two rows: name|address and contact|email.
		    	PdfPTable table=new PdfPTable(2);
		    	
	    		PdfPCell nameCell = new PdfPCell(new Phrase(name, titleFont));
		    	nameCell.setBorder(Rectangle.NO_BORDER);
	    		nameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		    	// The width array has 2 entries to match the 2 columns; a mismatch would throw
		    	// DocumentException and make the method return null.
		    	table.setWidths(columnWidth);
		    	table.addCell(nameCell);
			    try {
			    	// A bitmap can be present while the count is zero; then no photo cell is added
			    	// and the text cells pair up two per row.
			    	if(geninfo_db.get_PhotoCount() > 0)
			    	{
			    		ByteArrayOutputStream stream = new ByteArrayOutputStream();
			            // PNG is lossless, so the quality argument of 100 has no effect on the
			            // bytes.
			            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			            Image image = Image.getInstance(stream.toByteArray());
	
		        		// The photo is forced to 100 by 100 points, so a non-square bitmap is
		        		// stretched.
		        		image.scaleAbsolute(100, 100);
			    		image.setAlignment(Image.RIGHT);
		        		PdfPCell photoCell = new PdfPCell(image);
		        		photoCell.setRowspan(4);
				    	photoCell.setBorder(Rectangle.NO_BORDER);
				    	table.addCell(photoCell);
			    	}
			    } catch (IOException e) {
		            e.printStackTrace();
		        }
	    		PdfPCell addressCell = new PdfPCell(new Phrase(address, titleFont1));
		    	addressCell.setBorder(Rectangle.NO_BORDER);
	    		addressCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    		table.addCell(addressCell);
	    		PdfPCell contactCell = new PdfPCell(new Phrase(contact, titleFont1));
		    	contactCell.setBorder(Rectangle.NO_BORDER);
	    		contactCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    		table.addCell(contactCell);
	    		PdfPCell emailCell = new PdfPCell(new Phrase(email, titleFont1));
		    	emailCell.setBorder(Rectangle.NO_BORDER);
	    		emailCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    		// When a URL is stored, the email text is dropped and the website text takes that
	    		// cell's place.
	    		if(!resumeUrl.equalsIgnoreCase("")){
		    		emailCell = new PdfPCell(new Phrase(website, titleFont1));
			    	emailCell.setBorder(Rectangle.NO_BORDER);
		    		emailCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		    	}
	    		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	    		table.addCell(emailCell);
	    		doc.add(table);
	    	
		    } else {
		    	Paragraph titleName = new Paragraph();
		    	titleName.add(new Chunk(gen_in.getFirstName() + " " + gen_in.getLastName(), titleFont));
		    	titleName.setAlignment(Element.ALIGN_CENTER);

		    	Paragraph titleAddress = new Paragraph();
		    	// Unlike the table header, this line lists only address, city and pincode.
		    	titleAddress.add(new Chunk(gen_in.getAddress() + ", "+ gen_in.getCity() + ", " + gen_in.getPincode(), titleFont1));
		    	titleAddress.setAlignment(Element.ALIGN_CENTER);

		    	Paragraph titleContact = new Paragraph();
		    	titleContact.add(new Chunk(resources.getString(R.string.resume_contact)+ gen_in.getContact_no(), titleFont1));
		    	titleContact.setAlignment(Element.ALIGN_CENTER);
		    	
		    	Paragraph titleEmail = new Paragraph();
		    	titleEmail.add(new Chunk(resources.getString(R.string.resume_email)+ gen_in.getEmail(), titleFont1));
		    	titleEmail.setAlignment(Element.ALIGN_CENTER);
		    	// The trailing newline separates the header from the first section.
		    	titleEmail.add(Chunk.NEWLINE);
		    	
		    	doc.add(titleName);
		    	doc.add(titleAddress);
		    	doc.add(titleContact);
		    	doc.add(titleEmail);
		    }
		    // Entries of order are matched case-insensitively against default_order slots 0 to 6,
		    // which select objective, summary, education, experience, skills, achievements and
		    // references. An entry matching none is skipped, and a repeated entry renders that
		    // section twice.
		    String [] order=geninfo_db.return_db_order();
		    String []default_order=geninfo_db.return_default_db_order();
		    // Bounds the loop; order must hold at least this many entries, and default_order at
		    // least 7, or indexing throws ArrayIndexOutOfBoundsException.
		    int count_order=geninfo_db.get_order_count();
		    
		    for(int ii=0; ii<count_order; ii++)
		    {
		    	if(order[ii].equalsIgnoreCase(default_order[0]))
		    	{
            		Objective ob = new Objective();
		    		ob=geninfo_db.get_objective();
		    		
		    		// The objective is printed only for a non-empty description, just as each
		    		// later section is skipped when its array is empty.
		    		if(!ob.getDescription().equalsIgnoreCase("")) {
		    			Font objective_title_font = new Font(all_Font, 12, Font.BOLD);
		    			Font objective_font = new Font(all_Font, 11, Font.NORMAL);
		    			
		    			Paragraph objective_title = new Paragraph();
		    			objective_title.add(new Chunk(resources.getString(R.string.resume_objective_basic), objective_title_font));
		    			objective_title.setAlignment(Element.ALIGN_LEFT);
		    			
		    			Paragraph objective = new Paragraph();
		    			objective.add(new Chunk(ob.getDescription(), objective_font));
		    			objective.setAlignment(Element.ALIGN_LEFT);
		    			objective.add(Chunk.NEWLINE);
		    			objective.add(Chunk.NEWLINE);
		    			
		    			doc.add(objective_title);
		    			doc.add(objective);
		    		}
		    	} else if(order[ii].equalsIgnoreCase(default_order[1])) {

	            	// The section title is added only inside the length check, so an empty summary
	            	// leaves no heading behind.
	            	Summary sum[] = geninfo_db.get_summary();
	            	if (sum.length != 0) {
	            		Font SummaryTitleFont = new Font(all_Font, 12, Font.BOLD);
	            		Paragraph Summary_title = new Paragraph();
	            		Summary_title.add(new Chunk(resources.getString(R.string.resume_summary), SummaryTitleFont));
	            		Summary_title.setAlignment(Element.ALIGN_LEFT);
	            		doc.add(Summary_title);
	            		
	            		Font summary = new Font(all_Font, 11, Font.NORMAL);
	            		Paragraph Summary_p = new Paragraph();
	            		Log.d("PDF Loop begings","Begin");
	            		for(int i = 0; i < sum.length; i++) {
	            			// Each summary line gets its own one-item List, so the bullet hangs
	            			// and wrapped text stays indented under it.
	            			List list = new List(false);
	            			list.setListSymbol(new Chunk("\u2022 " ));
	            			list.add(new ListItem(new Paragraph( 
	            					sum[i].getDescription(), summary)));
	            			Summary_p.add(list);
	            		
	            		}
		            	Summary_p.add(Chunk.NEWLINE);
		            	Summary_p.add(Chunk.NEWLINE);
	            		doc.add(Summary_p);
	            	}
	            } else if(order[ii].equalsIgnoreCase(default_order[2])) {

	            	Education edu[] = geninfo_db.get_Education();
	            	if (edu.length != 0) {
	            		Font EducationTitleFont = new Font(all_Font, 12, Font.BOLD);
	            		Paragraph Education_title = new Paragraph();
	            		Education_title.add(new Chunk(resources.getString(R.string.resume_education), EducationTitleFont));
	            		Education_title.setAlignment(Element.ALIGN_LEFT);
	            		doc.add(Education_title);
	            		
	            		Font Education_school = new Font(all_Font, 11, Font.NORMAL);
	            		Paragraph Education_school_p = new Paragraph();
	            		Log.d("PDF Loop begings","Begin");
	            		for(int i = 0; i < edu.length; i++) {
	            			// Education draws its bullet and the two-space indents by hand with
	            			// chunks rather than a List, so wrapped lines are not
	            			// hanging-indented.
	            			Education_school_p.add(new Chunk("\u2022 " + edu[i].getSchool_name(), Education_school)); 
	            			Education_school_p.add(Chunk.NEWLINE);
	            			Education_school_p.add(new Chunk("  " + edu[i].getFrom_date() + " - " + edu[i].getTo_date(), Education_school));
	            			Education_school_p.add(Chunk.NEWLINE);
	            			Education_school_p.add(new Chunk("  " + edu[i].getDegree_name(), Education_school));
	            			Education_school_p.add(Chunk.NEWLINE);
	            			Education_school_p.add(Chunk.NEWLINE);
	            		} 
		            	// Two newlines close each section; education and experience also add a
		            	// blank line after every entry.
		            	Education_school_p.add(Chunk.NEWLINE);
		            	Education_school_p.add(Chunk.NEWLINE);
	            		doc.add(Education_school_p);
	            	}
	            } else if(order[ii].equalsIgnoreCase(default_order[3])) {

	            	Experience exp[] = geninfo_db.get_exprience();
	            	if (exp.length != 0) {
	            		Font ExperienceTitleFont = new Font(all_Font, 12, Font.BOLD);
	            		Paragraph Experience_title = new Paragraph();
	            		Experience_title.add(new Chunk(resources.getString(R.string.resume_experience), ExperienceTitleFont));
	            		Experience_title.setAlignment(Element.ALIGN_LEFT);					    	
	            		doc.add(Experience_title);
	            		
	            		Font experience = new Font(all_Font, 11, Font.NORMAL);
	            		Paragraph Experience_p = new Paragraph();
	            		Log.d("PDF Loop begings","Begin");
	            		for(int i = 0; i < exp.length; i++) {
	            			// Each entry prints company, designation, date range and description,
	            			// in that order, on separate lines.
	            			Experience_p.add(new Chunk("\u2022 " + exp[i].getCompany_name(), experience));
	            			Experience_p.add(Chunk.NEWLINE);
	            			Experience_p.add(new Chunk("  " + exp[i].getDesignation(), experience));
	            			Experience_p.add(Chunk.NEWLINE);
	            			Experience_p.add(new Chunk("  " + exp[i].getFrom_date() + " - " + exp[i].getTo_date(), experience));
	            			Experience_p.add(Chunk.NEWLINE);
	            			Experience_p.add(new Chunk("  " + exp[i].getDescription(), experience));
	            			Experience_p.add(Chunk.NEWLINE);
	            			Experience_p.add(Chunk.NEWLINE);
	            		}
		            	Experience_p.add(Chunk.NEWLINE);
		            	Experience_p.add(Chunk.NEWLINE);
	            		doc.add(Experience_p);
	            	}
	            } else if(order[ii].equalsIgnoreCase(default_order[4])) {

	            	Skills sk[] = geninfo_db.get_skills(); 						        		
	            	if (sk.length != 0) {
	            		Font skill_title_font = new Font(all_Font, 12, Font.BOLD);
	            		Paragraph skill_title = new Paragraph();
	            		skill_title.add(new Chunk(resources.getString(R.string.resume_skills), skill_title_font));
	            		skill_title.setAlignment(Element.ALIGN_LEFT);
	            		doc.add(skill_title);
	            		
	            		Font skills = new Font(all_Font, 11, Font.NORMAL);
	            		Paragraph skills_p = new Paragraph();
	            		for(int i = 0; i < sk.length; i++) {
	            			// Skills are one bulleted line per entry with no blank line between
	            			// entries.
	            			skills_p.add(new Chunk("\u2022 " + sk[i].getSkill_name(), skills));
	            			skills_p.add(Chunk.NEWLINE);
	            		}
		            	skills_p.add(Chunk.NEWLINE);
		            	skills_p.add(Chunk.NEWLINE);
	            		doc.add(skills_p);
	            	}
	            } else if(order[ii].equalsIgnoreCase(default_order[5])) {

	            	Achievements ac[] = geninfo_db.get_Achievement();
	            	if (ac.length != 0) {
	            		Font AchievementsTitleFont = new Font(all_Font, 12, Font.BOLD);
	            		Paragraph Achievements_title = new Paragraph();
	            		Achievements_title.add(new Chunk(resources.getString(R.string.resume_achievements), AchievementsTitleFont));
	            		Achievements_title.setAlignment(Element.ALIGN_LEFT);					    	
	            		doc.add(Achievements_title);
	            		
	            		Font achievements = new Font(all_Font, 11, Font.NORMAL);
	            		Paragraph Achievements_p = new Paragraph();
	            		String temp="";
	            		for(int i = 0; i < ac.length; i++) {
	            			
	            			// The award, date and description are joined with line breaks into one
	            			// list item, and the trailing "\n\n" leaves a blank line before the
	            			// next award.
	            			temp=ac[i].getAward_name() + "\n" + ac[i].getDate() + "\n" + ac[i].getDescription() + "\n\n";
	            			List list = new List(false);
	            			list.setListSymbol("\u2022 " );
	            			list.add(new ListItem(new Paragraph( 
	            					temp, achievements)));
	            			Achievements_p.add(list);
	            		}
		            	Achievements_p.add(Chunk.NEWLINE);
		            	Achievements_p.add(Chunk.NEWLINE);
	            		doc.add(Achievements_p);
	            	}
	            } else if(order[ii].equalsIgnoreCase(default_order[6])) {
	            	References ref[] = geninfo_db.get_Reference();
	            	if (ref.length != 0) {
	            		Font ReferencesTitleFont = new Font(all_Font, 12, Font.BOLD);
	            		Paragraph References_title = new Paragraph();
	            		References_title.add(new Chunk(resources.getString(R.string.resume_references), ReferencesTitleFont));
	            		References_title.setAlignment(Element.ALIGN_LEFT);					    	
	            		doc.add(References_title);
	            				            		
	            		Font references = new Font(all_Font, 11, Font.NORMAL);
	            		Paragraph References_p = new Paragraph();
	            		String temp="" ;
	            		for(int i = 0; i < ref.length; i++) {
	            			// The first line joins name, designation and company with commas;
	            			// email and description follow on their own lines.
	            			temp=ref[i].getName() + ", " + ref[i].getDesignation() + ", " + ref[i].getCompany() + "\n" + ref[i].getEmail() + "\n" + ref[i].getDescription() + "\n\n";
	            			List list = new List(false);
	            			list.setListSymbol("\u2022 " );
	            			list.add(new ListItem(new Paragraph( 
	            					temp, references)));
	            			References_p.add(list);
	            		}
		            	References_p.add(Chunk.NEWLINE);
		            	References_p.add(Chunk.NEWLINE);
	            		doc.add(References_p);
	            			            	
	            	}
	            }
		    }
		} catch (DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
			file_name=null;
		} catch (IOException e) {
		    Log.e("PDFCreator", "ioException:" + e);
		    file_name=null;
		}
		finally
		{
		    // Closing on success as well as failure is what finishes the PDF content written
		    // through the PdfWriter.
		    doc.close();
		}
		return file_name;
	    
	}
}
