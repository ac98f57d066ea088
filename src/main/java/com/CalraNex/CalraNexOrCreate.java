package com.CalraNex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * The step after the last section: either ask people to review the resume (CalraNexInvite) or
 * go on and make the resume, for which the activity offers the templates.
 */
public class CalraNexOrCreate extends Fragment implements View.OnClickListener {

	MainActivity main;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calranex_or_create, container, false);
		main = (MainActivity) getActivity();

		// Reached from the home cards too, where the support action bar is still up, so the
		// custom bar is put in its place here.
		main.showBackBar(R.string.screen_title_review_or_create);

		rootView.findViewById(R.id.calranex_get_reviews).setOnClickListener(this);
		rootView.findViewById(R.id.calranex_create_resume).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		switch (v.getId()) {
		case R.id.calranex_get_reviews:
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			CalraNexInvite calraNexInvite = new CalraNexInvite();
			ft.replace(R.id.llFragmentContainer, calraNexInvite, "CalraNexInvite");
			ft.addToBackStack(null);
			ft.commit();
			easyTracker.send(MapBuilder
					.createEvent("Review", // Event category (required)
							"Review", // Event action (required)
							"Get Reviewed Button", // Event label
							null) // Event value
					.build());
			break;
		case R.id.calranex_create_resume:
			main.create_resume();
			easyTracker.send(MapBuilder
					.createEvent("Resume", // Event category (required)
							"Resume", // Event action (required)
							"Create Resume Button", // Event label
							null) // Event value
					.build());
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Review Or Create Screen");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
