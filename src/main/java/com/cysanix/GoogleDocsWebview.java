package com.cysanix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Internships card of the home list: shows the internships page, a published document, in a
 * WebView under the activity's custom title bar.
 */
public class GoogleDocsWebview extends Fragment {

	MainActivity mainActivity;
	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.internships_webview, container, false);

		mainActivity = (MainActivity) getActivity();
		mainActivity.showBackBar(R.string.screen_title_internships);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView = (WebView) view.findViewById(R.id.internships_webview);
		// The document viewer needs scripts, and links followed from it stay inside this view.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getResources().getString(R.string.internships_url));
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Internships Screen");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
