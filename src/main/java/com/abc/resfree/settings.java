/*
 * Shows the settings screen as a list fragment and sends each row tap to an action on the host
 * MainActivity: swapping another fragment into llFragmentContainer, calling an activity helper, or
 * opening a dialog. onCreateView stores the host activity in main and wires the back button.
 * onActivityCreated, which relies on main already being set, builds the row labels, binds them
 * through the inner adapter and installs the row click handler. Row order is shared state: the
 * click switch and the adapter's highlight both depend on the positions made when the list is
 * built, and those positions differ between the free and pro variants. Log out clears stored
 * sign-in preferences and restarts at the getting-started screen.
 */
package com.abc.resfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class settings extends ListFragment implements View.OnClickListener {

    /**
     * Row labels in display order, built in onActivityCreated and read by position in
     * SettingsAdapter.getView, so any change to their order must be matched in the click switch
     * cases.
     */
    ArrayList<String> arrayList;
    /**
     * Host activity, assigned in onCreateView; every other method reaches the activity's views,
     * resources and helpers through it.
     */
    MainActivity main;
    ListView listView;
    SettingsAdapter settingsAdapter;
    /**
     * Analytics tracker; only the share row sends an event through it.
     */
    EasyTracker easyTracker;
    /**
     * Back arrow in the activity's custom bar layout; its clicks come to onClick, which hands them
     * to the activity's back handling.
     */
    View btn_back;
    View mCustomView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String[] values = getResources().getStringArray(R.array.settings_list);

        arrayList = new ArrayList<String>(Arrays.asList(values));
        // The public-resume label goes ahead of the resource entries, so in free it sits at
        // position 0 and every resource entry moves down one.
        arrayList.add(0,main.resources.getString(R.string.setting_public_url));

        // Order matters here. The import entry takes the place of the transfer entry, the one
        // before Log Out, and index 0 is removed last. That leaves every pro row one position below
        // its free counterpart, which is why the click handler adds one in pro.
        if (main.which_app_is_this.equalsIgnoreCase("pro")) {
            arrayList.set(arrayList.size() - 2, main.resources.getString(R.string.settings_import_pro));
            arrayList.remove(0);
            Log.d("In pro","IN pro");
        }

        easyTracker = EasyTracker.getInstance(getActivity());

        settingsAdapter = new SettingsAdapter(getActivity(), R.layout.settings_row_layout, arrayList);
        setListAdapter(settingsAdapter);
        listView = getListView();
        // The next button in the activity's bar is also pointed at this fragment's onClick.
        ImageButton btn_next = (ImageButton) main.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                FragmentTransaction ftb = main.getSupportFragmentManager().beginTransaction();

                // The pro list has no public-resume entry, so its positions are shifted by one
                switch(main.which_app_is_this.equalsIgnoreCase("pro")?position+1:position) {
                    // Example: in pro, tapping the first row gives position 0, which becomes case
                    // 1 and opens Upgrade_Pro; in free the same row is case 0 and opens the
                    // public-resume dialog.
                    case 0:
                        showPublicResumeDialog();
                        break;
                    // Each screen-opening case sets the bar title first, then replaces the
                    // container and adds the transaction to the back stack, so pressing back
                    // returns to this list.
                    case 1:
                        ((TextView) main.findViewById(R.id.actionbar_title)).setText(R.string.screen_title_upgrade_pro);
                        FragmentTransaction ft1 = main.getSupportFragmentManager().beginTransaction();
                        Upgrade_Pro up = new Upgrade_Pro();
                        ft1.replace(R.id.llFragmentContainer, up, "Upgrade_Pro");
                        ft1.addToBackStack(null);
                        ft1.commit();
                        break;
                    case 2:
                        ((TextView) main.findViewById(R.id.actionbar_title)).setText(R.string.screen_title_browse);
                        BrowseScreen browseScreen = new BrowseScreen();
                        ftb.replace(R.id.llFragmentContainer, browseScreen, "Browse");
                        ftb.addToBackStack(null);
                        ftb.commit();
                        break;
                    case 3:
                        ((TextView) main.findViewById(R.id.actionbar_title)).setText(R.string.screen_title_reorder);

                        FragmentTransaction ftr = main.getSupportFragmentManager().beginTransaction();
                        Reorder reorder = new Reorder();
                        ftr.replace(R.id.llFragmentContainer, reorder, "Reorder");
                        ftr.addToBackStack(null);
                        ftr.commit();
                        break;
                    case 4:
                        main.send_mail();
                        break;
                    case 5:
                        main.rate_us();
                        break;
                    case 6:
                        ((TextView) main.findViewById(R.id.actionbar_title)).setText(R.string.screen_title_help);

                        FragmentTransaction ft = main.getSupportFragmentManager().beginTransaction();
                        FAQActivity faq = new FAQActivity();
                        ft.replace(R.id.llFragmentContainer, faq, "FAQActivity");
                        ft.addToBackStack(null);
                        ft.commit();
                        break;
                    case 7:
                        // The share intent starts before the analytics event is sent, and the
                        // event carries no value.
                        main.share_app_with_friends_intent();
                        easyTracker.send(MapBuilder
                                .createEvent("Options",     // Category
                                        "Option selected",  // Action
                                        "Share with friends",   // Label
                                        null)            // Value
                                .build());
                        break;

                    // In pro this case is reached from position 7, the row whose label was
                    // replaced with the import text, so both variants call the same transfer
                    // helper.
                    case 8:
                        main.start_data_transfer_to_pro();
                        break;

                    case 9:
                        // Log out asks first; the dialog can't be dismissed by back or outside
                        // taps, so the user must pick yes, which runs logOutTasks, or no, which
                        // does nothing.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(main);
                        alertDialogBuilder.setTitle(R.string.log_out_title);
                        alertDialogBuilder
                                .setMessage(R.string.log_out_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        logOutTasks();
                                    }
                                })
                                .setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        break;
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.settings, container, false);
        // main is set here because onCreateView runs before onActivityCreated, which uses it
        // straight away.
        main = (MainActivity) getActivity();
        main.getSupportActionBar().hide();
        // The back button is looked up inside the custom bar layout rather than across the whole
        // activity.
        btn_back = main.findViewById(R.id.layout_custom).findViewById(R.id.btn_prev);
        btn_back.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Only the back button is matched; clicks from any other view fall through with no effect.
        switch (v.getId()) {

            case R.id.btn_prev:
                main.onBackPressed();
                break;

        }
    }


    /**
     * Adapter that inflates one row per label and caches its TextView in a ViewHolder. It
     * highlights the transfer or import row depending on the app variant.
     */
    private class SettingsAdapter extends ArrayAdapter<String> {

        private ArrayList<String> settingList = new ArrayList<String>();

        public SettingsAdapter(Context context, int textViewResourceId,
                               ArrayList<String> arrayList) {
            super(context, textViewResourceId, arrayList);

            settingList.addAll(arrayList);

        }

        private class ViewHolder {

            TextView title;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            Log.v("ConvertView", String.valueOf(position));

            // Styling is applied only when a row view is inflated here; a reused view keeps the
            // background and text color it was created with, and only its text is reset below.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.settings_row_layout, null);

                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.settings_title);
                convertView.setTag(holder);

                // Highlight the upgrade/import row
                if(main.which_app_is_this.equalsIgnoreCase("free")) {
                    // Position 8 in free and position 7 in pro are the same entry, because pro
                    // drops the first row.
                    if (position == 8) {
                        convertView.findViewById(R.id.settings_row).setBackgroundResource(R.color.green);
                        holder.title.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                else if(main.which_app_is_this.equalsIgnoreCase("pro")) {
                    if (position == 7) {
                        convertView.findViewById(R.id.settings_row).setBackgroundResource(R.color.green);
                        holder.title.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text is read by position from the fragment's arrayList.
            holder.title.setText(arrayList.get(position));
            holder.title.setTag(arrayList);

            return convertView;

        }

    }

    /**
     * Flags the activity as logged out, clears the stored Google sign-in flag and messaging key,
     * opens Getting_Started and finishes the activity, then clears account data through
     * geninfo_db.
     */
    public void logOutTasks() {


        main.isLoggedOut = true;

        // The preferences file is named after the package. A null string for GCM_TAG removes that
        // key, since SharedPreferences.Editor treats null as a removal.
        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("GOOGLE_AUTH", false).apply();
        prefs.edit().putString(main.GCM_TAG, null).apply();

        Intent intent = new Intent(main,Getting_Started.class);
        startActivity(intent);
        main.finish();

        // finish only schedules the activity's end, so main and its database can still be used for
        // this last step.
        main.geninfo_db.deleteLogOut();

    }


    /**
     * Shows a one-item checklist. itemsChecked mirrors each tick so the OK handler can read it,
     * because the checked array passed to the builder only sets the initial state.
     */
    public void showPublicResumeDialog() {

        final CharSequence[] items = {"Make it offline"};
        final boolean[] itemsChecked = new boolean[items.length];

        AlertDialog.Builder builder = new AlertDialog.Builder(main);
        builder.setPositiveButton(main.resources.getString(R.string.ok_button), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds a label from the ticked entries and clears each flag; ticking the single
                // entry gives "Selected Tech - Make it offline ". Only logging follows, and
                // nothing else changes.
                String selectedTech = "Selected Tech - ";
                for (int i = 0; i < items.length; i++) {

                    if (itemsChecked[i]) {
                        selectedTech += items[i] + " ";
                        itemsChecked[i] = false;

                    }

                }

                Log.d("Settings", "Selected Tech - " + selectedTech);

            }
        });

        boolean[] checked = new boolean[]{false,false,false};

        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which is the index of the toggled item, 0 for the single entry.
                itemsChecked[which] = isChecked;
                Log.d("Settings", items[which].toString());

            }
        });

        builder.show();

    }

}
