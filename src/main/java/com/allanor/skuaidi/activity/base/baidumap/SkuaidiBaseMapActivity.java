package com.allanor.skuaidi.activity.base.baidumap;

import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;

/**
 * 地图界面的基类
 */
public class SkuaidiBaseMapActivity extends SkuaiDiBaseActivity {
}
