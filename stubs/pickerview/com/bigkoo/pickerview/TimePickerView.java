/*
 * Stand-in for bigkoo Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves.
 * Written from the app's calls: a dialog with a NumberPicker for each field that setType enables
 * (year, month, day, hour, minute, second), labelled by setLabel, starting at setDate and kept
 * within setRangDate; the fields not shown keep the starting date's values. Its confirm button
 * hands the chosen Date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);
	}

	private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener listener;
		private boolean[] type = {true, true, true, false, false, false};
		private String[] labels = {"", "", "", "", "", ""};
		private Calendar date;
		private Calendar startDate;
		private Calendar endDate;

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setType(boolean[] type) {
			this.type = type;
			return this;
		}

		public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
			labels = new String[] {year, month, day, hours, mins, seconds};
			return this;
		}

		public Builder setDate(Calendar date) {
			this.date = date;
			return this;
		}

		public Builder setRangDate(Calendar startDate, Calendar endDate) {
			this.startDate = startDate;
			this.endDate = endDate;
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}

	private final Builder builder;
	/** The chosen value of each field (month 0-based), always within the range. */
	private final int[] values = new int[FIELDS.length];
	private final int[] start = new int[FIELDS.length];
	private final int[] end = new int[FIELDS.length];
	private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

	private TimePickerView(Builder builder) {
		this.builder = builder;
		Calendar from = builder.startDate;
		if (from == null) {
			from = Calendar.getInstance();
			from.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
		}
		Calendar to = builder.endDate;
		if (to == null) {
			to = Calendar.getInstance();
			to.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
		}
		Calendar initial = builder.date != null ? builder.date : Calendar.getInstance();
		if (initial.before(from)) {
			initial = from;
		} else if (initial.after(to)) {
			initial = to;
		}
		for (int i = 0; i < FIELDS.length; i++) {
			start[i] = from.get(FIELDS[i]);
			end[i] = to.get(FIELDS[i]);
			values[i] = initial.get(FIELDS[i]);
		}
	}

	public void show() {
		Context context = builder.context;
		final LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		for (int i = 0; i < FIELDS.length; i++) {
			if (!builder.type[i]) {
				continue;
			}
			final int field = i;
			pickers[i] = new NumberPicker(context);
			pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					values[field] = newVal - (FIELDS[field] == Calendar.MONTH ? 1 : 0);
					fitToRange();
				}
			});
			row.addView(pickers[i]);
			if (builder.labels[i] != null && builder.labels[i].length() > 0) {
				TextView label = new TextView(context);
				label.setText(builder.labels[i]);
				row.addView(label);
			}
		}
		fitToRange();
		new AlertDialog.Builder(context)
				.setView(row)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (builder.listener != null) {
							builder.listener.onTimeSelect(toCalendar(values[2]).getTime(), row);
						}
					}
				})
				.show();
	}

	/**
	 * Keeps each field, from the year down, within what the range allows given the fields above it
	 * (e.g. on the range's first day no hour before its start), and sets the pickers to match.
	 */
	private void fitToRange() {
		boolean atStart = true;
		boolean atEnd = true;
		for (int i = 0; i < FIELDS.length; i++) {
			int min = atStart ? start[i] : FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
			int max;
			if (atEnd) {
				max = end[i];
			} else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
				max = toCalendar(1).getActualMaximum(Calendar.DAY_OF_MONTH);
			} else {
				max = FIELDS[i] == Calendar.MONTH ? 11 : FIELDS[i] == Calendar.HOUR_OF_DAY ? 23 : 59;
			}
			values[i] = Math.max(min, Math.min(max, values[i]));
			atStart = atStart && values[i] == start[i];
			atEnd = atEnd && values[i] == end[i];
			if (pickers[i] != null) {
				int shown = FIELDS[i] == Calendar.MONTH ? 1 : 0;
				// Widening the lower bound first keeps the picker's range valid while both change.
				pickers[i].setMinValue(0);
				pickers[i].setMaxValue(max + shown);
				pickers[i].setMinValue(min + shown);
				pickers[i].setValue(values[i] + shown);
			}
		}
	}

	/** The chosen year and month with the given day and the chosen time of day. */
	private Calendar toCalendar(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(values[0], values[1], day, values[3], values[4], values[5]);
		return calendar;
	}
}
