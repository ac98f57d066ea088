/*
 * Edits the resume's profile headline. The fragment loads it from main.geninfo_db when the view is
 * built and writes it back on every pause. A counter shows how many of 100 characters remain as
 * the user types. The prev and next buttons sit in the activity's custom action bar and swap this
 * fragment in llFragmentContainer for ReferenceActivity or CalraNexOrCreate. Leaving this way
 * pauses the fragment, which triggers the save.
 */
package com.abc.resfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.CalraNex.CalraNexOrCreate;
import com.db.GeneralInfo;

public class ProfileTitle extends Fragment implements TextWatcher,
		View.OnClickListener {

	EditText profileTitle;

	String TAG = "";

	MainActivity main;

	TextView countLeft;
	View btnNext, btnPrev;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.profile_headline, container,
				false);

		main = (MainActivity) getActivity();
		profileTitle = (EditText) rootView
				.findViewById(R.id.profile_title_edittext);
		GeneralInfo info = main.geninfo_db.getProfileTitle();
		String title = info.getProfileTitle();
		profileTitle.setText(title);
		
		Log.d(TAG, "Fetch the data : " + title);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		countLeft = (TextView) view.findViewById(R.id.count_left);

		// The listener is attached here, after countLeft is found. Setting the stored title in
		// onCreateView therefore never reaches afterTextChanged while countLeft is still null.
		profileTitle.addTextChangedListener(this);
		View layoutCustom = main.findViewById(R.id.layout_custom);
		btnNext = layoutCustom.findViewById(R.id.btn_next);
		btnPrev = layoutCustom.findViewById(R.id.btn_prev);
		TextView title = (TextView) layoutCustom
				.findViewById(R.id.actionbar_title);
		title.setText(R.string.screen_title_profile_title);
		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, a 30-character title shows 70/100. Nothing here caps the length, so 105
		// characters shows -5/100.
		countLeft.setText(100 - s.toString().length() + "/" + "100");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_prev:
			// Each button pops the current back-stack entry, then replaces the container and
			// pushes the new transaction.
			FragmentTransaction ft0 = getFragmentManager().beginTransaction();
			getFragmentManager().popBackStack();
			ft0.setCustomAnimations(R.anim.side_in_left, R.anim.slide_out_right);
			ReferenceActivity fragRefActy = new ReferenceActivity();
			ft0.replace(R.id.llFragmentContainer, fragRefActy, "ReferenceActivity");
			ft0.addToBackStack(null);
			ft0.commit();
			break;
		case R.id.btn_next:
			FragmentTransaction ft1 = getFragmentManager().beginTransaction();
			getFragmentManager().popBackStack();
			ft1.setCustomAnimations(R.anim.slide_in_right, R.anim.shrink_from_bottom);
			CalraNexOrCreate fragResumReviewOrCreate = new CalraNexOrCreate();
			ft1.replace(R.id.llFragmentContainer, fragResumReviewOrCreate, "CalraNexOrCreate");
			ft1.addToBackStack(null);
			ft1.commit();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		save();
	}

	/**
	 * Saves whatever is in the field, including an empty title, and shows the saved toast on every
	 * pause.
	 */
	private void save() {
		GeneralInfo info = new GeneralInfo(profileTitle.getText()
				.toString());
		main.geninfo_db.updateProfileTitle(info);
		Toast.makeText(getActivity(), main.resources.getString(R.string.profile_headline_saved_successfully),Toast.LENGTH_SHORT).show();
	}
}
