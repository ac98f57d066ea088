/*
 * Shows one reviewer's feedback in a dialog without a title bar. The heading is the reviewer's
 * name followed by the feedback_title string, and the body is the feedback text, which scrolls
 * inside its TextView when it is long. The OK button dismisses the dialog. Each time the dialog
 * starts, it reports a screen view to analytics.
 */
package com.CalraNex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Dialog Box to Show the reviewer's feedback to the Users.
 *
 */

public class ReviewFeedbackDialog extends Dialog
{

    Activity
            activity;
    String feedback,
            name;
    Resources resources;

    public ReviewFeedbackDialog(Context context,String feedback,String name) {
        super(context);
        // The context must be an Activity because it is cast here. The activity is later passed to
        // EasyTracker in onStart.
        this.activity=(Activity)context;
        this.feedback=feedback;
        this.name=name;
        resources=context.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.review_feedback_popup);


        ((TextView)findViewById(R.id.feedback_popup_message)).setMovementMethod(new ScrollingMovementMethod());
        ((TextView)findViewById(R.id.feedback_popup_message)).setText(feedback);
        ((TextView)findViewById(R.id.feedback_popup_heading)).setText(name+" "+resources.getString(R.string.feedback_title));


        View btnCool = findViewById(R.id.dialogButtonOK);
        btnCool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(activity);
        // Names the screen "Read Review Feedback Popup" before sending the app view.
        easyTracker.set("&cd","Read Review Feedback Popup");
        easyTracker.send(MapBuilder.createAppView().build());
    }
}
