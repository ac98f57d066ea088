/*
 * Shows a popup holding a +1 button for the app's store page. The view is inflated in
 * onCreateView, the button is looked up once the activity exists, and the button is initialized in
 * onResume.
 */
package com.quaberio;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.google.android.gms.plus.PlusOneButton;

public class SmartPlusOneDialog extends DialogFragment {

	MainActivity mainActivity;
	public Context context;
	public Dialog d;
	PlusOneButton mPlusOneButton_popup;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plus_one_popup, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); //remove the title bar
		mainActivity = (MainActivity) getActivity();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPlusOneButton_popup = (PlusOneButton) getView().findViewById(R.id.plus_one_button_popup);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the button is set up again with the store page for PACKAGE_NAME
		// each time the dialog returns to the foreground; 0 is the request code.
		mPlusOneButton_popup.initialize("https://play.google.com/store/apps/details?id=" + mainActivity.PACKAGE_NAME, 0);
	}
	
}
