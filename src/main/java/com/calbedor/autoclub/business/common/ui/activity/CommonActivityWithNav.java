package com.calbedor.autoclub.business.common.ui.activity;

import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;

/**
 * 通用的mainActivity基类
 *
 */
public class CommonActivityWithNav extends BaseFragmentActivityWithSwipeSlide{

    /**
     * 日志标记
     */
    public static final String TAG = "MainActivity";

}
