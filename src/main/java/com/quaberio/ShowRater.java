/*
 * Shows a five-star rating dialog whose stars are built in code, animated in sequence and driven
 * by touch. onCreateView creates the star buttons and attaches the shared touch listener.
 * onActivityCreated starts a staggered scale animation across the stars. Lifting a finger on the
 * same star it went down on passes the one-based rating to takeActionForRating. Low ratings lead
 * to mail feedback and reset the stored points, while four or five stars open the rating flow and
 * record HAS_RATED.
 */
package com.quaberio;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class ShowRater extends DialogFragment {
	
	LinearLayout starsLayout;
	MainActivity mainActivity;
	ArrayList<ImageButton> arrayStars;
	int MAX_BUTTONS = 5;
	View.OnTouchListener starOnTouchListener;
	/**
	 * Zero-based star indexes, where -1 means none: maxSelectedPosition is the committed rating,
	 * lastSelectedPosition the star last previewed while dragging, and downPosition where the
	 * current touch began.
	 */
	int maxSelectedPosition = -1, lastSelectedPosition = -1, downPosition = -1;
	Animation.AnimationListener animListener;
	public Context context;
	public Dialog d;
	public Button yes, no;

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rating_popup, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); //remove the title bar
        
        starsLayout = (LinearLayout) view.findViewById(R.id.stars_layout);
		mainActivity = (MainActivity) getActivity();
		arrayStars = new ArrayList<ImageButton>();
		setupListener ();
		
		for (int k = 0; k < MAX_BUTTONS; k++) {
			ImageButton imgbtn = new ImageButton(getActivity());
			
			// 48dp converted to pixels for the current display, so each star is a square touch
			// target.
			int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
			imgbtn.setLayoutParams(new ViewGroup.LayoutParams(layoutParams));

			imgbtn.setBackgroundColor(Color.TRANSPARENT);
			imgbtn.setImageResource(R.drawable.rating_stars);
			starsLayout.addView(imgbtn);
			arrayStars.add(k, imgbtn);
			imgbtn.setOnTouchListener(starOnTouchListener);
		}
		return view;
	}
	
	private void setupListener() {
		
		starOnTouchListener = new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					for (int i = 0; i < MAX_BUTTONS; i++) {
						
						if (isPointInsideView(event.getRawX(), event.getRawY(), arrayStars.get(i))) {
							
							if (i == maxSelectedPosition) {
							} else {
								
								for (int j = i + 1; j < MAX_BUTTONS; j++) {
									arrayStars.get(j).setSelected(false);
								}
								for (int k = 0; k <= i; k++) {
									arrayStars.get(k).setSelected(true);
								}
								maxSelectedPosition = i;
							}
							// Touching down on the already committed star leaves the selection as
							// it is but still records that star as the start of the gesture.
							lastSelectedPosition = i;
							downPosition = i;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					
					for (int i = 0; i < MAX_BUTTONS; i++) {
						if (isPointInsideView(event.getRawX(), event.getRawY(), arrayStars.get(i))) {
							// A rating is taken only if the finger lifts on the star it went down
							// on; i+1 maps index 0 to one star and index 4 to five stars.
							if (i == downPosition) {
								for (int k = 0; k <= i; k++) {
									arrayStars.get(k).setSelected(true);
								}
								maxSelectedPosition = i;
								takeActionForRating(i+1);
							}
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					
					for (int i = 0; i < MAX_BUTTONS; i++) {
						if (isPointInsideView(event.getRawX(), event.getRawY(), arrayStars.get(i))) {
							// While dragging, the stars fill up to the one under the finger. For
							// example, moving onto index 2 selects stars 0 to 2 and clears 3 and 4
							// without changing the committed rating.
							if (lastSelectedPosition == i) {
							} else {
								for (int j = i + 1; j < MAX_BUTTONS; j++) {
									arrayStars.get(j).setSelected(false);
								}
								for (int k = 0; k <= i; k++) {
									arrayStars.get(k).setSelected(true);
								}
								lastSelectedPosition = i;
							}
						}
					}
				}
				return false;
			}
		};
		
		animListener = new Animation.AnimationListener() {

			// Shared by all five star animations: each start selects the star at endCount, each
			// end selects the next star and advances, and the end that finds endCount at 4 clears
			// every star.
			int endCount = 0;

			public void onAnimationStart(Animation animation) {
				arrayStars.get(endCount).setSelected(true);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				if (endCount + 1 < MAX_BUTTONS) {
					arrayStars.get(endCount + 1).setSelected(true);
					endCount++;
				} else {
					for (int i = 0; i < MAX_BUTTONS; i++) {
						arrayStars.get(i).setSelected(false);
					}
				}
			}
		};
	}
	
	private void animateStar(ImageButton imgbtn, int durationOffset) {
		
		// Grows the star to 1.5 times its size around a point 50 pixels right of and below its top
		// left corner, over 200 ms.
		ScaleAnimation anim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, 50f, 50f);
		anim.setDuration(200);
		anim.setStartOffset(durationOffset);
		anim.setAnimationListener(animListener);

		imgbtn.startAnimation(anim);
	}
	
	private boolean isPointInsideView(float x, float y, View view) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];

		// point is inside view bounds
		if ((x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view.getHeight()))) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Stars start 500, 600, 700, 800 and 900 ms after the call, so with 200 ms each their
		// animations overlap in a left-to-right wave.
		int durationOffset = 500;
		for (int y = 0; y < MAX_BUTTONS; y++) {
			animateStar(arrayStars.get(y), durationOffset);
			durationOffset += 100;
		}
	}
	
	public void takeActionForRating(int rating) {
		EasyTracker easyTracker = EasyTracker.getInstance(mainActivity);
		// Ratings 1 to 3 lead to mail feedback, raise the stored threshold to 20 and zero the
		// points, so the rater needs four more resumes at 5 points each.
		if (rating <= 3) {
			mainActivity.send_mail();
			dismiss();
			mainActivity.prefs.edit().putInt("THRESHOLD", HappinessThresholds.VERY_HAPPY_THRESHOLD).commit();
			resetHappinessPoints();
			easyTracker.send(MapBuilder.createEvent("Smart Ratings", "Smart Ratings", "Smart Ratings Feedback", null).build());
		} else {
			mainActivity.rate_us();
			dismiss();
			// HAS_RATED is written to the preferences file named by the package name, not through
			// mainActivity.prefs.
			SharedPreferences prefs = mainActivity.getSharedPreferences(mainActivity.getPackageName(), Context.MODE_PRIVATE);
			prefs.edit().putBoolean("HAS_RATED", true).commit();
			easyTracker.send(MapBuilder.createEvent("Smart Ratings", "Smart Ratings", "Smart Ratings Rate", null).build());
		}
	}
	
	public void resetHappinessPoints() {
		mainActivity.prefs.edit().putFloat("POINTS", 0f).commit();
		SmartRatingManger.points = 0f;
	}
}
