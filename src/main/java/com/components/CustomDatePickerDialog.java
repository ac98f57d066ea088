package com.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * Builds the date picker dialog used by the editors. With flag set to 1 it picks a full date (the
 * date of birth); otherwise hideDate takes the day away, so only a month and a year are picked
 * (education and experience dates).
 */
public class CustomDatePickerDialog 
{
	public int flag = 0;
	
	DatePickerDialog picker;
	
	public CustomDatePickerDialog(Context context, int theme, DatePickerDialog.OnDateSetListener listener,
			int year, int month, int day)
	{
		picker = new DatePickerDialog(context, theme, listener, year, month, day);
	}
	
	public DatePickerDialog getPicker()
	{
		return picker;
	}
	
	/**
	 * Hides the day column of the dialog's picker, unless flag is 1, and returns the same dialog.
	 */
	public DatePickerDialog hideDate(DatePickerDialog dialog)
	{
		if(flag != 1)
		{
			DatePicker datePicker = dialog.getDatePicker();
			// The calendar beside the spinners always shows days, so it is left out.
			datePicker.setCalendarViewShown(false);
			
			int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
			View day = (dayId != 0) ? datePicker.findViewById(dayId) : null;
			if(day != null)
			{
				day.setVisibility(View.GONE);
			}
		}
		return dialog;
	}
}
