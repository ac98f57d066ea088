/*
 * Builds a resume PDF from the values held by a Db_Handler and saves it in a folder on external
 * storage, returning the new file's name or null when a DocumentException or IOException occurs.
 * The constructor gets the preferences and resources that create_pdf needs. create_pdf writes a
 * centred header with the name, the website and the contact details, then loops over the stored
 * section order and renders each matching section with a heading between two thin rules. The size
 * field carries the leading from one section heading to the list that follows it.
 */
package com.galtavel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.preference.PreferenceManager;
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
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class Generate_Advanced {

	private Context context;
	String TAG = "Generate_Advanced";
	/**
	 * Leading of the most recent Summary or Experience heading, used as the leading of that
	 * section's list. It is 0 on a new instance, and an empty section keeps the value an earlier
	 * section left.
	 */
	float size;
	/**
	 * The same object as context. The constructor casts it, so constructing with any Context that
	 * is not a MainActivity throws ClassCastException.
	 */
	MainActivity main;
	private SharedPreferences sharedPrefs;
	Resources resources;

	public Generate_Advanced(Context context) {
		this.context = context;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The cast comes before getResources, so resources always belongs to the main activity.
		main = (MainActivity) context;
		resources = main.getResources();
	}

	public String create_pdf(Db_Handler geninfo_db) {
		// The Document is created before the try so that the finally block can reset and close it
		// whatever path the method takes.
		Document doc = new Document();
		String file_name = null;
		try {
			// The stored font preference is read but the body font is always Times Roman
			int font_name = Font.TIMES_ROMAN;
			sharedPrefs.getString("font_name", "TIMES_ROMAN");
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ resources.getString(R.string.folder_name);

			// Create folder if not created
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Log.d("PDFCreator", "PDF Path: " + path);
			// Hyphens keep the timestamp usable as a file name, e.g. "Resume03-05-24
			// 14-07-09.pdf". The hour is of the 24-hour day, but two calls within the same second
			// still map to the same name, and the stream replaces the earlier file.
			CharSequence s = DateFormat.format("MM-dd-yy kk-mm-ss",
					new Date().getTime());
			// The name is set before the stream opens. If opening or writing fails, the catches
			// set it back to null, so the caller makes nothing of a missing or broken file.
			file_name = "Resume" + s.toString() + ".pdf";
			File file = new File(dir, file_name);
			FileOutputStream fOut = new FileOutputStream(file);
			// The writer must be bound to the document before doc.open(), and open must come
			// before any add; otherwise no content reaches the stream.
			PdfWriter.getInstance(doc, fOut);

			doc.open();

			// Get General Information
			GeneralInfo gen_in = geninfo_db.get_generalInfo();

			// Content Title
			Font title_font = new Font(Font.HELVETICA, 18, Font.BOLDITALIC);
			Font title_font_1 = new Font(font_name, 11, Font.NORMAL);
			Paragraph titleName = new Paragraph();
			// Each name part is joined with one space, so a blank first or last name leaves a
			// leading or trailing space in the centred title.
			titleName.add(new Chunk(gen_in.getFirstName() + " "
					+ gen_in.getLastName(), title_font));
			titleName.setAlignment(Paragraph.ALIGN_CENTER);

			// Get Resume Url
			// RESUME_URL comes from the package-named preferences file, not from the default
			// preferences in sharedPrefs.
			SharedPreferences prefs = context.getSharedPreferences(this
					.context.getPackageName(), Context.MODE_PRIVATE);
			String Resume_Url = prefs.getString("RESUME_URL", "");
			String website = "";
			// With no stored URL the website paragraph is still added, holding an empty chunk.
			if (!Resume_Url.equalsIgnoreCase("")) {
				website = " " + resources.getString(R.string.resume_website)
						+ Resume_Url;
			}
			Log.d(TAG, "Website : " + website + " : " + Resume_Url);
			Paragraph titleWebsite = new Paragraph();
			titleWebsite.add(new Chunk(website, title_font_1));
			titleWebsite.setAlignment(Paragraph.ALIGN_CENTER);

			Paragraph titleAddress = new Paragraph();
			// Address fields, contact number and email are joined into one centred line, with
			// commas between the address fields and bullets before the contact and email labels.
			titleAddress.add(new Chunk(gen_in.getAddress() + ", "
					+ gen_in.getCity() + ", " + gen_in.getState() + ", "
					+ gen_in.getCountry() + ", " + gen_in.getPincode() + " • "
					+ resources.getString(R.string.resume_contact)
					+ gen_in.getContact_no() + "  • "
					+ resources.getString(R.string.resume_email)
					+ gen_in.getEmail(), title_font_1));
			titleAddress.setAlignment(Paragraph.ALIGN_CENTER);

			doc.add(titleName);
			doc.add(titleWebsite);
			Paragraph under_line = new Paragraph();
			Chunk header_rule_top = new Chunk(
					"                                                                                                                                                           ");
			// iText's setUnderline takes a thickness and a y offset from the baseline. Drawing 1pt
			// lines under a run of spaces turns the chunk into a horizontal rule, placed 3pt below
			// the baseline here and 10pt above it for the bottom rule.
			header_rule_top.setUnderline(1f, -3f);
			under_line.add(header_rule_top);
			under_line.setAlignment(Paragraph.ALIGN_CENTER);
			Paragraph lower_line = new Paragraph();
			Chunk header_rule_bottom = new Chunk(
					"                                                                                                                                                           ");
			header_rule_bottom.setUnderline(1f, 10f);
			lower_line.add(header_rule_bottom);
			lower_line.setAlignment(Paragraph.ALIGN_CENTER);
			// Adding the top rule, the address and the bottom rule in this order places the
			// address line between the two rules.
			doc.add(header_rule_top);
			doc.add(titleAddress);
			doc.add(header_rule_bottom);

			Paragraph line = new Paragraph();
			Chunk title_rule_top = new Chunk(
					"                                                                                                                                                           ");
			// Section headings use thinner 0.5pt rules. The same two chunks are added again for
			// every section that has a heading.
			title_rule_top.setUnderline(0.5f, -3f);
			line.add(title_rule_top);
			line.setAlignment(Paragraph.ALIGN_CENTER);
			Paragraph last_line = new Paragraph();
			Chunk title_rule_bottom = new Chunk(
					"                                                                                                                                                           ");
			title_rule_bottom.setUnderline(0.5f, 10f);
			last_line.add(title_rule_bottom);
			last_line.setAlignment(Paragraph.ALIGN_CENTER);

			// Get section order and default order
			String order[] = geninfo_db.return_db_order();
			String default_order[] = geninfo_db.return_default_db_order();
			int count_order = geninfo_db.get_order_count();
			// Each stored name is matched case-insensitively against fixed default positions: 0
			// objective, 1 summary, 2 education, 3 experience, 4 skills, 5 achievements, 6
			// references. A name that matches none is skipped, and a repeated name renders its
			// section again.
			for (int ii = 0; ii < count_order; ii++) {

				// Content Objective
				if (order[ii].equalsIgnoreCase(default_order[0])) {
					Objective ob = new Objective();
					ob = geninfo_db.get_objective();
					// A blank description omits the whole objective section. The description must
					// not be null, since the resulting NullPointerException is not among the
					// exceptions caught below.
					if (!ob.getDescription().equalsIgnoreCase("")) {
						Font objectiveFont = new Font(font_name, 11, Font.NORMAL);
						Font objectiveTitleFont = new Font(font_name, 12,
								Font.BOLDITALIC);
						Paragraph objectiveTitle = new Paragraph();
						objectiveTitle
								.add(new Chunk(resources
										.getString(R.string.resume_objective),
										objectiveTitleFont));
						objectiveTitle.setAlignment(Paragraph.ALIGN_LEFT);
						// The objective heading and its text share one paragraph, so the
						// description runs straight on after the label. The two newlines then
						// separate it from the next section.
						objectiveTitle.add(new Chunk(ob.getDescription(),
								objectiveFont));
						objectiveTitle.add(Chunk.NEWLINE);
						objectiveTitle.add(Chunk.NEWLINE);
						doc.add(objectiveTitle);
					}

				}
				// Content Summary
				else if (order[ii].equalsIgnoreCase(default_order[1])) {
					Summary sum[] = geninfo_db.get_summary();
					if (sum.length != 0) {
						Font SummaryTitleFont = new Font(font_name, 12,
								Font.BOLDITALIC);
						Paragraph Summary_title = new Paragraph();
						Summary_title.add(new Chunk(resources
								.getString(R.string.resume_summary),
								SummaryTitleFont));
						Summary_title.setAlignment(Paragraph.ALIGN_LEFT);
						// The heading's total leading is kept so that the entry list below is
						// spaced like the heading.
						size = Summary_title.getTotalLeading();
						doc.add(title_rule_top);
						doc.add(Summary_title);
						doc.add(title_rule_bottom);
					}
					Font summary = new Font(font_name, 11, Font.NORMAL);
					Paragraph Summary_p = new Paragraph();
					Summary_p.setLeading(size);
					// Each entry gets its own unnumbered List holding one bulleted item, and every
					// List is nested in the one paragraph.
					for (int i = 0; i < sum.length; i++) {
						List my_Summary = new List(false);
						my_Summary.setListSymbol(new Chunk("• "));
						ListItem item_Summary = new ListItem(new Paragraph(sum[i].getDescription(), summary));
						my_Summary.add(item_Summary);
						Summary_p.add(my_Summary);
					}
					// The trailing newline is added even when there are no entries, so an empty
					// summary still adds a blank paragraph.
					Summary_p.add(Chunk.NEWLINE);
					doc.add(Summary_p);
				}
				// Content Experience
				else if (order[ii].equalsIgnoreCase(default_order[3])) {
					Experience exp[] = geninfo_db.get_exprience();
					if (exp.length != 0) {
						Font ExperienceTitleFont = new Font(font_name, 12,
								Font.BOLDITALIC);
						Paragraph Experience_title = new Paragraph();
						Experience_title.add(new Chunk(resources
								.getString(R.string.resume_experience),
								ExperienceTitleFont));
						Experience_title.setAlignment(Paragraph.ALIGN_LEFT);
						size = Experience_title.getTotalLeading();
						doc.add(title_rule_top);
						doc.add(Experience_title);
						doc.add(title_rule_bottom);
					}
					Font experience = new Font(font_name, 11, Font.NORMAL);
					Paragraph Experience_p = new Paragraph();
					Experience_p.setLeading(size);
					String temp = new String();
					for (int i = 0; i < exp.length; i++) {
						// Each entry becomes one bulleted block: company ( from - to ), then
						// designation, then description, then a blank line. The embedded newlines
						// break the lines inside the list item.
						temp = exp[i].getCompany_name() + " ( "
								+ exp[i].getFrom_date() + " - "
								+ exp[i].getTo_date() + " ) \n"
								+ exp[i].getDesignation() + "\n"
								+ exp[i].getDescription() + "\n\n";
						List my_Experience = new List(false);
						my_Experience.setListSymbol("• ");
						ListItem item_Experience = new ListItem(
								new Paragraph(temp, experience));
						my_Experience.add(item_Experience);
						Experience_p.add(my_Experience);
					}
					doc.add(Experience_p);
				}
				// Content Education
				else if (order[ii].equalsIgnoreCase(default_order[2])) {
					Education edu[] = geninfo_db.get_Education();
					if (edu.length != 0) {
						Font EducationTitleFont = new Font(font_name, 12,
								Font.BOLDITALIC);
						Paragraph Education_title = new Paragraph();
						Education_title.add(new Chunk(resources
								.getString(R.string.resume_education),
								EducationTitleFont));
						Education_title.setAlignment(Paragraph.ALIGN_LEFT);
						doc.add(title_rule_top);
						doc.add(Education_title);
						doc.add(title_rule_bottom);
						Font Education_school = new Font(font_name, 11,
								Font.NORMAL);
						Paragraph Education_school_p = new Paragraph();
						String temp1 = new String();
						for (int i = 0; i < edu.length; i++) {
							// Education entries use school ( from - to ), then degree, then a
							// blank line. Unlike Summary and Experience, this paragraph keeps its
							// default leading.
							temp1 = edu[i].getSchool_name() + " ( "
									+ edu[i].getFrom_date() + " - "
									+ edu[i].getTo_date() + " ) \n"
									+ edu[i].getDegree_name() + "\n\n";
							List my_Education = new List(false);
							my_Education.setListSymbol("• ");
							ListItem item_Education = new ListItem(
									new Paragraph(temp1, Education_school));
							my_Education.add(item_Education);
							Education_school_p.add(my_Education);
						}
						doc.add(Education_school_p);
					}
				}
				// Content Skills
				else if (order[ii].equalsIgnoreCase(default_order[4])) {
					Skills sk[] = geninfo_db.get_skills();
					if (sk.length != 0) {
						Font skill_title_font = new Font(font_name, 12,
								Font.BOLDITALIC);
						Paragraph skill_title = new Paragraph();
						skill_title.add(new Chunk(resources
								.getString(R.string.resume_skills),
								skill_title_font));
						skill_title.setAlignment(Paragraph.ALIGN_LEFT);
						doc.add(title_rule_top);
						doc.add(skill_title);
						doc.add(title_rule_bottom);
						Font skills = new Font(font_name, 11, Font.NORMAL);
						Paragraph skills_p = new Paragraph();
						// Skills are plain chunks with a bullet prefix and a NEWLINE after each,
						// not List items, so a wrapped skill name is not indented under its
						// bullet.
						for (int i = 0; i < sk.length; i++) {
							Chunk skill = new Chunk("• " + sk[i].getSkill_name(),
									skills);
							skills_p.add(skill);
							skills_p.add(Chunk.NEWLINE);
						}
						doc.add(skills_p);
					}
				}
				// Content Achievements
				else if (order[ii].equalsIgnoreCase(default_order[5])) {
					Achievements ac[] = geninfo_db.get_Achievement();
					if (ac.length != 0) {
						Font AchievementsTitleFont = new Font(font_name, 12,
								Font.BOLDITALIC);
						Paragraph Achievements_title = new Paragraph();
						Achievements_title.add(new Chunk(resources
								.getString(R.string.resume_achievements),
								AchievementsTitleFont));
						Achievements_title.setAlignment(Paragraph.ALIGN_LEFT);
						doc.add(title_rule_top);
						doc.add(Achievements_title);
						doc.add(title_rule_bottom);
						Font achievements = new Font(font_name, 11, Font.NORMAL);
						Paragraph Achievements_p = new Paragraph();
						String temp2 = new String();
						for (int i = 0; i < ac.length; i++) {
							// Each achievement reads name (date), then description, then a blank
							// line.
							temp2 = ac[i].getAward_name() + " ("
									+ ac[i].getDate() + ")\n"
									+ ac[i].getDescription() + "\n\n";
							List my_Achievements = new List(false);
							my_Achievements.setListSymbol("• ");
							ListItem item_Achievements = new ListItem(
									new Paragraph(temp2, achievements));
							my_Achievements.add(item_Achievements);
							Achievements_p.add(my_Achievements);
						}
						doc.add(Achievements_p);
					}
				}
				// Content References
				else if (order[ii].equalsIgnoreCase(default_order[6])) {
					References ref[] = geninfo_db.get_Reference();
					if (ref.length != 0) {
						Font ReferencesTitleFont = new Font(font_name, 12,
								Font.BOLDITALIC);
						Paragraph References_title = new Paragraph();
						References_title.add(new Chunk(resources
								.getString(R.string.resume_references),
								ReferencesTitleFont));
						References_title.setAlignment(Paragraph.ALIGN_LEFT);
						doc.add(title_rule_top);
						doc.add(References_title);
						doc.add(title_rule_bottom);
						Font references = new Font(font_name, 11, Font.NORMAL);
						Paragraph References_p = new Paragraph();
						String temp2 = new String();
						for (int i = 0; i < ref.length; i++) {
							// Name, designation and company share the first line, followed by
							// email, then description, then a blank line.
							temp2 = ref[i].getName() + ", "
									+ ref[i].getDesignation() + ", "
									+ ref[i].getCompany() + "\n"
									+ ref[i].getEmail() + "\n"
									+ ref[i].getDescription() + "\n\n";
							List my_Reference = new List(false);
							my_Reference.setListSymbol("• ");
							ListItem item_Reference = new ListItem(
									new Paragraph(temp2, references));
							my_Reference.add(item_Reference);
							References_p.add(my_Reference);
						}
						doc.add(References_p);
					}
				}
			}
		} catch (DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
			file_name = null;
		} catch (IOException e) {
			Log.e("PDFCreator", "ioException:" + e);
			file_name = null;
		} finally {
			// Closing in finally finishes the document whether or not every section was added.
			doc.resetFooter();
			doc.close();
		}
		// Only the bare file name is returned. The caller must join it with the same
		// external-storage folder to reach the file.
		return file_name;
	}
}
