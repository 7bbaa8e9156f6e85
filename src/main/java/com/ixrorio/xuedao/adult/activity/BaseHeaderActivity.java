package com.ixrorio.xuedao.adult.activity;

/**
 * 功  能：带折叠头部（沉浸式状态栏由子类自己设置）界面的基类
 */
public class BaseHeaderActivity extends BaseActivity {
}
