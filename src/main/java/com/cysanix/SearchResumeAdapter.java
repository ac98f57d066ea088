/*
 * Shows resumes from a list as rows, each with the first name and a comma-separated line of skill
 * names. getView inflates a row only when there is no view to recycle, and caches its two
 * TextViews in a ViewHolder kept in the row's tag. Recycled rows reuse that holder and are simply
 * given new text.
 */
package com.cysanix;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.abc.resfree.R;
import com.db.GeneralInfo;
import com.db.Skills;

import java.util.ArrayList;

class SearchResumeAdapter extends ArrayAdapter<Resume> {
    /**
     * The same list given to super, so the position that ArrayAdapter counts matches the index
     * read in getView.
     */
    private ArrayList<Resume> resumeArrayList;
    Context context;

    String TAG = "SearchResumeAdapter";

    public SearchResumeAdapter(Context context, int textViewResourceId, ArrayList<Resume> resumesArrayList) {
        super(context, textViewResourceId, resumesArrayList);
        this.context = context;
        this.resumeArrayList = resumesArrayList;

        Log.d(TAG, "Coming object : " + resumesArrayList.size() + " This : " + resumeArrayList.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A new row is built only when the list view has no view to recycle; later rows get their
        // TextViews back from the tag instead of calling findViewById again.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.resume_row_layout, null);

            holder = new ViewHolder();

            holder.resumeName = (TextView) row.findViewById(R.id.resume_name);
            holder.resumeSkills = (TextView) row.findViewById(R.id.resume_skills);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Log.d(TAG, "Position : " + position);
        Resume resume = resumeArrayList.get(position);
        GeneralInfo generalInfo = resume.getGeneralInfo();
        Skills[] skills = resume.getSkills();
        String skillNames = new String();

        // The "" + concatenation turns a null first name into the text "null" rather than
        // throwing.
        holder.resumeName.setText("" + generalInfo.getFirstName());
        Log.d(TAG, "Name : " + generalInfo.getFirstName() + " : Profession : ");

        // Comma-separated list of skill names
        for (int i = 0; i < skills.length; i++) {
            // The first name goes in bare and each later one after ", ". For skills Java and SQL
            // this gives "Java, SQL". With no skills the string stays empty, which also clears any
            // text a recycled row still shows.
            if(i == 0)
                skillNames += skills[i].getSkill_name();
            else
                skillNames += ", " + skills[i].getSkill_name();
        }

        holder.resumeSkills.setText(skillNames);

        return row;
    }

    private class ViewHolder {
        TextView resumeName;
        TextView resumeSkills;
    }
}
