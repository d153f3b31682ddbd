/*
 * Maps a brand code to its head icon drawable by exact, case-sensitive match against five codes.
 * Null, unknown or differently cased codes get the default icon.
 */
package com.allanor.skuaidi.util;

import com.allanor.skuaidi.R;

/**
 * 快递公司
 */
public class ExpressFirm {

	/** 快递公司（品牌代码）的头像，未知的用默认头像 */
	public static int getExpressHeadIcon(String expressNo) {
		if ("sto".equals(expressNo)) {
			return R.drawable.express_head_sto;
		} else if ("zt".equals(expressNo)) {
			return R.drawable.express_head_zt;
		} else if ("qf".equals(expressNo)) {
			return R.drawable.express_head_qf;
		} else if ("gt".equals(expressNo)) {
			return R.drawable.express_head_gt;
		} else if ("ane".equals(expressNo)) {
			return R.drawable.express_head_ane;
		}
		return R.drawable.express_head_default;
	}
}
