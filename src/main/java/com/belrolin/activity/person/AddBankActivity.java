/*
 * Shows the add-bank screen: initView looks up the title views, initData sets the title and shows
 * the right-hand title text labelled "next", and the back area closes the screen.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.utils.Utils;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;
	private TextView title_right_text = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.add_bank_activity);
		initView();
		initData();
	}

	/**
	 * The right-hand text is made visible and labelled, but no click listener is attached to it.
	 */
	private void initData() {
		title_text_name.setText(getString(R.string.add_bank));
		title_left_layout.setOnClickListener(this);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText(R.string.next);
	}

	private void initView() {
		title_text_name = (TextView) findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
		title_right_text = (TextView) findViewById(R.id.right_text);
	}

	/**
	 * Only the back area is handled, by closing the screen; other ids fall through.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
			finish();
			break;
		default:
			break;
		}
	}
}
