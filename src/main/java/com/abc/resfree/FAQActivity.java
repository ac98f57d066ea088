/*
 * Shows the help screen: it assembles an HTML answer from string resources with two bulleted store
 * links, renders it in a TextView and makes those links tappable. It also sets the action bar
 * title and reports the screen view to analytics on start.
 */
package com.abc.resfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class FAQActivity extends Fragment
{
	MainActivity main;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.faq, container, false);

		main = (MainActivity) getActivity();

		// Translated text comes from resources while the markup and link targets stay fixed here,
		// so only the link labels change per language.
		String pdf_faq = main.resources.getString(R.string.faq_screen_a2) + 
				"<br/><br/>&#8226; <a href=\"https://play.google.com/store/apps/details?id=com.adobe.reader\">" + main.resources.getString(R.string.faq_screen_a21) + "</a> <br/><br/> &#8226; <a href=\"https://play.google.com/store/search?q=pdf%20reader&c=apps\">" + main.resources.getString(R.string.faq_screen_a22) + "</a>" +
						
						"<br/><br/>" + main.resources.getString(R.string.faq_screen_a23);
		TextView reader_faq = (TextView) rootView.findViewById(R.id.reader_faq);
		reader_faq.setText(Html.fromHtml(pdf_faq));
		// Without LinkMovementMethod the anchors from Html.fromHtml render as text but do not
		// respond to taps.
		reader_faq.setMovementMethod(LinkMovementMethod.getInstance());

		
		main.getSupportActionBar().setTitle(main.resources.getString(R.string.screen_title_help));
		
		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Help section");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
