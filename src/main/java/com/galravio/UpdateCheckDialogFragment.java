package com.galravio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Tells the user that a newer version exists: its name (argument "name") and what it brings
 * (argument "whatsNew"). The button opens this app's store page; back or a touch outside closes
 * the popup.
 */
public class UpdateCheckDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String name = getArguments().getString("name");
		String whatsNew = getArguments().getString("whatsNew");

		final Dialog dialog = new Dialog(getActivity());
		// requestWindowFeature has to come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_check_popup);

		((TextView) dialog.findViewById(R.id.update_popup_heading)).setText(
				getResources().getString(R.string.update_popup_heading) + " " + name);
		((TextView) dialog.findViewById(R.id.update_popup_text)).setText(whatsNew);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance(getActivity()).send(MapBuilder
						.createEvent("Popup", // Event category (required)
								"Update", // Event action (required)
								"Update app button", // Event label
								null) // Event value
						.build());
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getActivity().getPackageName())));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				dismiss();
			}
		});
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Update Available Popup");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
