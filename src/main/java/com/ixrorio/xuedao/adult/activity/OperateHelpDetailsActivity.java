/*
 * Shows the operation help details screen by inflating its layout, with no data loading or
 * interaction.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;

import com.ixrorio.xuedao.adult.R;

/**
 * 操作帮助详情页面
 */
public class OperateHelpDetailsActivity extends BaseActivity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_help_details);
	}
}
