/*
 * Only inflates the partner_recruit_activity layout; it sets no listeners and makes no requests.
 */
package com.belrolin.activity;

import android.os.Bundle;

import com.belrolin.R;

public class PartnerRecruitActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partner_recruit_activity);
    }
}
