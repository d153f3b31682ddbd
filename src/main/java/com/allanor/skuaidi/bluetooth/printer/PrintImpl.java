/*
 * Holds the fixed labels for a printed waybill, plus two layout helpers for spacing and centering
 * text.
 */
package com.allanor.skuaidi.bluetooth.printer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 面单上的固定文字和排版计算
 */
public class PrintImpl {
	protected String first_text1 = "标准快递";
	protected String first_text10 = "收件人：";
	protected String first_text11 = "电话：";
	protected String first_text12 = "地址：";
	protected String first_text17 = "寄件人：";
	protected String first_text18 = "电话：";
	protected String first_text19 = "地址：";
	protected String first_text22 = "内容品名：";
	protected String first_text23 = "计费重量(kg)：";
	protected String first_text24 = "声明价值(￥)：";
	protected String first_text25 = "代收金额(￥)：";
	protected String first_text26 = "到付金额(￥)：";
	protected String second_text1 = "运单号：";
	protected String second_text2 = "订单号：";
	protected String second_text15 = "";
	protected String third_text13 = "到付金额(￥)";
	protected String third_text15 = "";
	/** 打印时间 */
	protected String third_text20 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

	/** 单号的字符之间加空格，与条码等宽 */
	protected String addSpace2Barcode2(String num) {
		// Puts one space between characters, so "123" becomes "1 2 3", giving 2n-1 characters.
		// Empty input returns an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < num.length(); i++) {
			sb.append(i == 0 ? "" : " ").append(num.charAt(i));
		}
		return sb.toString();
	}

	/** 文字在 start 到 end 之间居中时的 x，charWidth 为每个字符的宽度 */
	protected int calculateX(int start, int end, String text, int charWidth) {
		// Integer centering clamped to start. For example, start 0, end 100 and 4 characters of
		// width 10 give 0 + (100-40)/2 = 30. Text wider than the span begins at start.
		return Math.max(start, start + (end - start - text.length() * charWidth) / 2);
	}
}
