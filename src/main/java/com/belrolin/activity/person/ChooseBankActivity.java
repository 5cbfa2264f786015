/*
 * Shows a pull-to-refresh list of bank cards that is built locally during creation, and lets the
 * user go back or open AddBankActivity from the title bar's right icon. No network request is
 * made, and the list contents come entirely from setData.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.adapter.BankListAdapter;
import com.belrolin.bean.BankBean;
import com.belrolin.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡
 * 
 */
public class ChooseBankActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;
	private ImageView title_right_iv = null;
	private PullToRefreshListView mListView = null;
	private BankListAdapter mAdapter = null;
	/**
	 * Created in setData and handed to the adapter in initView, so onCreate must call setData
	 * first or the adapter would receive null.
	 */
	private List<BankBean> mList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.choose_bank_activity);
		setData();
		initView();
		initData();
	}

	private void initData() {
		title_text_name.setText(getString(R.string.choose_bank));
		title_left_layout.setOnClickListener(this);
		title_right_iv.setVisibility(View.VISIBLE);
		title_right_iv.setImageResource(R.mipmap.add);
		title_right_iv.setOnClickListener(this);
	}

	/**
	 * Fills the list with six BankBean entries that all carry the same fixed strings, so the list
	 * always shows six identical rows.
	 */
	private void setData() {
		mList = new ArrayList<BankBean>();
		for (int i = 0; i < 6; i++) {
			BankBean mBean = new BankBean();
			mBean.setBankName("招商银行");
			mBean.setAccountName("4789");
			mBean.setBankAddress("储蓄卡");
			mList.add(mBean);
		}
	}

	private void initView() {
		title_text_name = (TextView) findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
		// The right-side icon is the R.id.right_home view, which is also the id that onClick
		// matches to open AddBankActivity.
		title_right_iv = (ImageView) findViewById(R.id.right_home);
		mListView = (PullToRefreshListView) findViewById(R.id.bankListView);
		mAdapter = new BankListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
			finish();
			break;

		case  R.id.right_home:
			// This screen is not finished, so back returns here, but the list is not rebuilt
			// because setData runs only in onCreate.
			startActivity(new Intent(ChooseBankActivity.this,AddBankActivity.class));
			break;
		}
	}
}
