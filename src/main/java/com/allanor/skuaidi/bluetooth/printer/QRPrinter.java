/*
 * Lays out shipping waybills and sends them to a Bluetooth label printer through a PrintPP_CPCL
 * driver, and also wraps connecting, disconnecting and status queries on that driver. getInstance
 * keeps one cached object, so the driver, device and context passed on the first call stay in use
 * for later calls. Each print method calls pageSetup first, then issues drawing calls at absolute
 * dot coordinates, then calls print; drawing outside that window is not part of the page.
 * printZTContent fills a 560x1600 page through three section helpers, while printStoContent draws
 * a 600x1420 page with three boxed sections inline. Long addresses are split across lines by
 * printChangeLineText.
 */
package com.allanor.skuaidi.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.util.Utility;

import printpp.printpp_zt.PrintPP_CPCL;

public class QRPrinter extends PrintImpl implements PrinterBase {
	/**
	 * Cached instance returned by getInstance; it is created once when Utility.isEmpty reports it
	 * empty.
	 */
	private static QRPrinter qrPrinter;
	/**
	 * Driver that receives every draw, page setup, print and connection call in this class.
	 */
	private PrintPP_CPCL iPrinter;
	private BluetoothDevice printer;
	/**
	 * Used only to load the logo drawables in printStoContent.
	 */
	private Context context;
	/**
	 * Outer rectangle of the first box in printStoContent, from (0,0) to (598,664).
	 */
	private static final int TOP_BOX_START_X = 0;
	private static final int TOP1_BOX_START_Y = 0;
	private static final int TOP_BOX_END_X = 598;
	private static final int TOP1_BOX_END_Y = 664;

	/**
	 * Second box starts 32 dots below the first and is 272 tall: 664+32=696 to 696+272=968.
	 */
	private static final int TOP2_BOX_START_Y = TOP1_BOX_END_Y + 32;
	private static final int TOP2_BOX_END_Y = TOP2_BOX_START_Y + 272;

	/**
	 * Third box starts 30 dots below the second and is 402 tall: 968+30=998 to 1400. This leaves
	 * 20 dots before the 1420-dot page end.
	 */
	private static final int TOP3_BOX_START_Y = TOP2_BOX_END_Y + 30;
	private static final int TOP3_BOX_END_Y = TOP3_BOX_START_Y + 402;

	private QRPrinter(PrintPP_CPCL iPrinter, BluetoothDevice printer, Context context) {
		super();
		this.iPrinter = iPrinter;
		this.printer = printer;
		this.context = context;
	}

	/**
	 * The arguments take effect only when the instance is first built. Later calls return the
	 * cached object unchanged, with its original driver, device and context.
	 */
	public static QRPrinter getInstance(PrintPP_CPCL iPrinter, BluetoothDevice printer, Context context) {
		if (Utility.isEmpty(qrPrinter)) {
			qrPrinter = new QRPrinter(iPrinter, printer, context);
		}
		return qrPrinter;
	}

	@Override
	public void connect(final BluetoothDevice device, final ConnectedCallBack callBack) {
		// Connects to the `device` argument, and only if not already connected. The callback runs
		// on the main thread afterwards whether or not the connection succeeded.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (device != null) {
					if (!iPrinter.isConnected()) {
						iPrinter.connect(device.getAddress());
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The callback receives no outcome, so a caller learns the result by calling
				// isConnected.
				callBack.connectedCallback();
			}
		}.execute();
	}

	@Override
	public void connect(final BluetoothDevice device) {
		// Runs on the calling thread. Unlike the callback version, it does not check isConnected
		// before connecting.
		if (!Utility.isEmpty(device)) {
			iPrinter.connect(device.getAddress());
		}
	}

	@Override
	public void disConnect() {
		if (!Utility.isEmpty(iPrinter)) {
			iPrinter.disconnect();
		}
	}

	@Override
	public boolean isConnected() {
		// Reports false instead of calling the driver when Utility.isEmpty says there is no
		// driver.
		return (!Utility.isEmpty(iPrinter)) ? iPrinter.isConnected() : false;
	}

	@Override
	public String getPrinterStatus() {
		// Returns an empty string when there is no driver to query.
		return (!Utility.isEmpty(iPrinter)) ? iPrinter.printerStatus() : "";
	}

	@Override
	public void printZTContent(String num, String bigChar, String charge, Order order) {
		// Sets a 560x1600 page before any drawing. The helpers then fill bands 0–768, 904–1168 and
		// 1184–1600, and a single print call sends the whole page.
		this.iPrinter.pageSetup(560, 1600);
		printFirstPager(num, bigChar, charge, order);
		printSecondPager(num, bigChar, charge, order);
		printThirdPager(num, bigChar, charge, order);
		this.iPrinter.print(0, 1);
	}

	@Override
	public void printStoContent(final String num, final String bigChar, Order order) {
		// The page is 600x1420, which holds the three boxes that end at y=664, 968 and 1400.
		this.iPrinter.pageSetup(600, 1420);

		// Horizontal dividers at 88, 216 and 296 run the full width. Those at 440 and 568 stop at
		// x=526 (598-72), leaving a right-hand column. A vertical line at x=52 from 296 to 568
		// sets off the side labels.
		iPrinter.drawBox(2, TOP_BOX_START_X, TOP1_BOX_START_Y, TOP_BOX_END_X, TOP1_BOX_END_Y);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP1_BOX_START_Y + 88, TOP_BOX_END_X, TOP1_BOX_START_Y + 88, true);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP1_BOX_START_Y + 216, TOP_BOX_END_X, TOP1_BOX_START_Y + 216, true);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP1_BOX_START_Y + 296, TOP_BOX_END_X, TOP1_BOX_START_Y + 296, true);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP1_BOX_START_Y + 440, TOP_BOX_END_X - 72, TOP1_BOX_START_Y + 440, true);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP1_BOX_START_Y + 568, TOP_BOX_END_X - 72, TOP1_BOX_START_Y + 568, true);
		iPrinter.drawLine(2, TOP_BOX_START_X + 52, TOP1_BOX_START_Y + 296, TOP_BOX_START_X + 52, TOP1_BOX_START_Y + 568, true);
		iPrinter.drawLine(2, TOP_BOX_END_X - 72, TOP1_BOX_START_Y + 296, TOP_BOX_END_X - 72, TOP1_BOX_END_Y, true);

		Bitmap res = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_sto_print1);
		// The logo is drawn at its decoded pixel size, so a larger drawable would spill past the
		// divider at y=88.
		iPrinter.drawGraphic(20, 12, res.getWidth(), res.getHeight(), res);
		iPrinter.drawBarCode(120, 100, num, 1, 0, 3, 80);
		iPrinter.drawText(132, 184, Utility.formatOrderNo(num), 2, 0, 0, false, false);

		// If a character is 48 dots wide at font 4, this centres the text on x=299. For example, 3
		// characters give x=299-72=227.
		iPrinter.drawText(299 - 24 * bigChar.length(), 236, bigChar, 4, 0, 0, false, false);

		iPrinter.drawText(12, 328, 32, 120, "收 件", 2, 0, 0, false, false);

		iPrinter.drawText(12, 472, 32, 120, "发 件", 2, 0, 0, false, false);

		iPrinter.drawText(12, 584, "签收人/签收时间", 2, 0, 0, false, false);

		String desc = "您的签字代表您已验收此包裹，并已确认商品信息无误，包装完好，没有划痕，破损等表面质量问题。";
		iPrinter.drawText(12, 616, 400, 32, desc, 1, 0, 0, false, false);

		iPrinter.drawText(430, 604, 20, 20, "月", 2, 0, 0, false, false);

		iPrinter.drawText(490, 604, 20, 20, "日", 2, 0, 0, false, false);

		// Text widths are 448 (528-80) and 424 (528-104), which keeps the text clear of the right
		// column at x=526. The recipient is drawn in font 3 here, while the sender uses font 2.
		iPrinter.drawText(72, 320, 528 - 80, 40, order.getName() + "  " + order.getPhone(), 3, 0, 1,
				false, false);
		iPrinter.drawText(72, 352, 528 - 104, 100, order.getAddress(), 3, 0, 1, false, false);

		iPrinter.drawText(72, 464, 528 - 80, 40, order.getSenderName() + "  " + order.getSenderPhone(), 2, 0,
				0, false, false);
		iPrinter.drawText(72, 496, 528 - 104, 100, order.getSenderAddress(), 2, 0, 0, false, false);

		// Sits in the right-hand column between x=526 and x=598.
		iPrinter.drawText(537, 400, 32, 96, "派   件   联", 2, 0, 0, false, false);

		// The second section, from 696 to 968, has a header band of 80 dots, then a recipient area
		// up to 696+216=912.
		iPrinter.drawBox(2, TOP_BOX_START_X, TOP2_BOX_START_Y, TOP_BOX_END_X, TOP2_BOX_END_Y);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP2_BOX_START_Y + 80, TOP_BOX_END_X, TOP2_BOX_START_Y + 80, true);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP2_BOX_START_Y + 216, TOP_BOX_END_X - 72, TOP2_BOX_START_Y + 216, true);
		iPrinter.drawLine(2, TOP_BOX_START_X + 52, TOP2_BOX_START_Y + 80, TOP_BOX_START_X + 52,
				TOP2_BOX_START_Y + 216, true);
		iPrinter.drawLine(2, TOP_BOX_END_X - 72, TOP2_BOX_START_Y + 80, TOP_BOX_END_X - 72, TOP2_BOX_END_Y, true);

		// This logo is decoded once and reused at the top of the third section.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_sto_print2);
		iPrinter.drawGraphic(20, TOP2_BOX_START_Y + 16, bitmap.getWidth(), bitmap.getHeight(), bitmap);
		// A smaller barcode, drawn 16 dots below the second box's top edge.
		iPrinter.drawBarCode(320, 712, num, 1, 0, 2, 36);
		iPrinter.drawText(328, 750, Utility.formatOrderNo(num), 1, 0, 0, false, false);

		iPrinter.drawText(12, 811, 32, 120, "收 件", 2, 0, 0, false, false);

		iPrinter.drawText(72, 804, 528 - 80, 40, order.getName() + "  " + order.getPhone(), 2, 0, 0, false,
				false);
		iPrinter.drawText(72, 836, 528 - 104, 100, order.getAddress(), 2, 0, 0, false, false);

		iPrinter.drawText(537, 808, 32, 96, "客  户  联", 2, 0, 0, false, false);
		iPrinter.drawText(20, 929, "物品：" + order.getArticleInfo(), 2, 0, 0,
				false, false);

		// The box spans x=406..510 (598-88) and y=923..957 (696+227 to +34). The text "已验视" at
		// (423,929) is drawn inside it.
		iPrinter.drawBox(2, TOP_BOX_START_X + 406, TOP2_BOX_START_Y + 227, TOP_BOX_END_X - 88, TOP2_BOX_START_Y
				+ 227 + 34);
		iPrinter.drawText(423, 929, "已验视", 2, 0, 0, false, false);

		// The third box, from 998 to 1400, has dividers at 1078, 1214 and 1350. A label column at
		// x=52 runs from 1078 to 1350.
		iPrinter.drawBox(2, TOP_BOX_START_X, TOP3_BOX_START_Y, TOP_BOX_END_X, TOP3_BOX_END_Y);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP3_BOX_START_Y + 80, TOP_BOX_END_X, TOP3_BOX_START_Y + 80, true);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP3_BOX_START_Y + 216, TOP_BOX_END_X - 72, TOP3_BOX_START_Y + 216, true);
		iPrinter.drawLine(2, TOP_BOX_START_X, TOP3_BOX_START_Y + 80 + 272, TOP_BOX_END_X - 72, TOP3_BOX_START_Y + 80
				+ 272, true);
		iPrinter.drawLine(2, TOP_BOX_START_X + 52, TOP3_BOX_START_Y + 80, TOP_BOX_START_X + 52,
				TOP3_BOX_START_Y + 80 + 272, true);
		iPrinter.drawLine(2, TOP_BOX_END_X - 72, TOP3_BOX_START_Y + 80, TOP_BOX_END_X - 72, TOP3_BOX_END_Y, true);

		// y=1014 equals TOP3_BOX_START_Y+16, the same offset used for the second section's logo.
		iPrinter.drawGraphic(20, 1014, bitmap.getWidth(), bitmap.getHeight(), bitmap);
		iPrinter.drawBarCode(320, 1014, num, 1, 0, 2, 36);
		iPrinter.drawText(328, 1052, Utility.formatOrderNo(num), 1, 0, 0, false, false);

		iPrinter.drawText(12, 1110, 32, 120, "收 件", 2, 0, 0, false, false);

		iPrinter.drawText(12, 1246, 32, 120, "发 件", 2, 0, 0, false, false);

		iPrinter.drawText(72, 1095, 528 - 80, 40, order.getName() + "  " + order.getPhone(), 2, 0, 0, false,
				false);
		iPrinter.drawText(72, 1127, 528 - 104, 100, order.getAddress(), 2, 0, 0, false, false);

		iPrinter.drawText(72, 1231, 528 - 80, 40, order.getSenderName() + "  " + order.getSenderPhone(), 2,
				0, 0, false, false);
		iPrinter.drawText(72, 1263, 528 - 104, 100, order.getSenderAddress(), 2, 0, 0, false, false);

		iPrinter.drawText(537, 1162, 32, 96, "寄   件   联", 2, 0, 0, false, false);
		iPrinter.drawText(20, 1363, "物品：" + order.getArticleInfo(), 2, 0, 0,
				false, false);

		// This stamp box spans y=998+360=1358 to 1392, and the text "已验视" at y=1363 sits inside
		// it.
		iPrinter.drawBox(2, TOP_BOX_START_X + 406, TOP3_BOX_START_Y + 360, TOP_BOX_END_X - 88,
				TOP3_BOX_START_Y + 394);
		iPrinter.drawText(423, 1363, "已验视", 2, 0, 0, false, false);
		// Sends the page only after all three sections have been drawn.
		this.iPrinter.print(0, 1);
	}

	private void printFirstPager(String num, String bigChar, String charge, Order order) {
		// Draws the top band (0–768): full-width dividers, then column splits at x=64 and x=280.
		// It relies on first_text* strings inherited from the superclass.
		iPrinter.drawLine(1, 0, 96, 560, 96, true);
		iPrinter.drawLine(1, 0, 256, 560, 256, true);
		iPrinter.drawLine(1, 0, 336, 560, 336, true);
		iPrinter.drawLine(1, 0, 400, 560, 400, true);
		iPrinter.drawLine(1, 0, 520, 560, 520, true);
		iPrinter.drawLine(1, 0, 624, 560, 624, true);

		iPrinter.drawLine(1, 64, 400, 64, 768, true);
		iPrinter.drawLine(1, 280, 336, 280, 400, true);
		iPrinter.drawLine(1, 280, 624, 280, 768, true);
		// When first_text1 is exactly "标准快递", the charge is appended and the text starts at x=376.
		// Otherwise only first_text1 is drawn, at x=280.
		if (first_text1.equals("标准快递")) {
			iPrinter.drawText(376, 32, first_text1 + charge, 3, 0, 1, true, false);
		} else {
			iPrinter.drawText(280, 32, first_text1, 3, 0, 1, true, false);
		}
		String barcode = addSpace2Barcode2(num);
		iPrinter.drawText(90, 208, barcode, 4, 0, 0, false, false);

		// Centres bigChar across the full 0..560 width, and again below within the left half
		// 0..280.
		int x = calculateX(0, 560, bigChar, 48);
		iPrinter.drawText(x, 272, bigChar, 9, 0, 0, false, false);

		x = calculateX(0, 280, bigChar, 32);
		iPrinter.drawText(x, 352, bigChar, 3, 0, 0, false, false);

		// Requires getTime to contain a space, because only the text before the first space is
		// printed; "A B" gives "A". Without a space, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String time = order.getTime();
		x = calculateX(280, 560, time.substring(0, time.indexOf(" ")), 12);
		iPrinter.drawText(x, 356, time.substring(0, time.indexOf(" ")), 2, 0, 0, false, false);

		// Side labels are stacked one character every 24 dots inside the x=0..64 column.
		iPrinter.drawText(20, 412, "收", 2, 0, 0, false, false);
		iPrinter.drawText(20, 436, "件", 2, 0, 0, false, false);
		iPrinter.drawText(20, 460, "信", 2, 0, 0, false, false);
		iPrinter.drawText(20, 484, "息", 2, 0, 0, false, false);

		iPrinter.drawText(76, 424, first_text10 + order.getName(), 2, 0, 0, false, false);

		iPrinter.drawText(280, 424, first_text11 + order.getPhone(), 2, 0, 0, false, false);

		// mulHeight 24 makes printChangeLineText use font 2, with 19 characters per line starting
		// at y=453.
		printChangeLineText(iPrinter, first_text12 + order.getAddress(), 76, 453, 24, 19, 1);

		iPrinter.drawText(20, 524, "寄", 2, 0, 0, false, false);
		iPrinter.drawText(20, 548, "件", 2, 0, 0, false, false);
		iPrinter.drawText(20, 572, "信", 2, 0, 0, false, false);
		iPrinter.drawText(20, 596, "息", 2, 0, 0, false, false);

		iPrinter.drawText(72, 536, first_text17 + order.getSenderName(), 8, 0, 0, false, false);

		iPrinter.drawText(280, 536, first_text18 + order.getSenderPhone(), 8, 0, 0, false, false);

		// mulHeight 20 matches neither 16 nor 24, so font 8 is used as passed.
		printChangeLineText(iPrinter, first_text19 + order.getSenderAddress(), 72, 561, 20, 19, 8);

		iPrinter.drawText(20, 688, "服", 2, 0, 0, false, false);
		iPrinter.drawText(20, 712, "务", 2, 0, 0, false, false);

		iPrinter.drawText(80, 630, first_text22 + order.getArticleInfo(), 1, 0, 0, false, false);

		iPrinter.drawText(80, 658, first_text23, 1, 0, 0, false, false);

		iPrinter.drawText(80, 686, first_text24, 1, 0, 0, false, false);

		iPrinter.drawText(80, 714, first_text25, 1, 0, 0, false, false);

		iPrinter.drawText(80, 742, first_text26, 1, 0, 0, false, false);

		iPrinter.drawText(304, 636, "签收人/签收时间", 24, 0, 0, false, false);

		iPrinter.drawText(440, 720, "月    日", 24, 0, 0, false, false);

		// The barcode is placed in the band between the dividers at y=96 and y=256.
		iPrinter.drawBarCode(80, 112, num, 1, 0, 4, 64);

	}

	private void printSecondPager(String num, String bigChar, String charge, Order order) {
		// The table rows at 1072–1168 are split into five columns, each 112 dots wide. Each value
		// is centred by calculateX within its column's bounds.
		iPrinter.drawLine(1, 0, 904, 560, 904, true);
		iPrinter.drawLine(1, 0, 952, 560, 952, true);
		iPrinter.drawLine(1, 0, 1072, 560, 1072, true);
		iPrinter.drawLine(1, 0, 1120, 560, 1120, true);
		iPrinter.drawLine(1, 280, 904, 280, 1072, true);
		iPrinter.drawLine(1, 112, 1072, 112, 1168, true);
		iPrinter.drawLine(1, 224, 1072, 224, 1168, true);
		iPrinter.drawLine(1, 336, 1072, 336, 1168, true);
		iPrinter.drawLine(1, 448, 1072, 448, 1168, true);

		iPrinter.drawText(8, 920, second_text1 + num, 1, 0, 0, false, false);

		iPrinter.drawText(288, 920, second_text2 + order.getId(), 1, 0, 0, false, false);

		iPrinter.drawText(8, 964, "收件方信息", 1, 0, 0, false, false);
		iPrinter.drawText(8, 988, order.getName() + "  " + order.getPhone(), 1, 0, 0, false, false);
		// mulHeight 16 forces font 1. Lines hold 14 characters, each 16 dots below the last.
		printChangeLineText(iPrinter, order.getAddress(), 8, 1012, 16, 14, 1);

		iPrinter.drawText(288, 964, "寄件方信息", 1, 0, 0, false, false);
		iPrinter.drawText(288, 988, order.getSenderName() + "  " + order.getSenderPhone(), 1, 0, 0, false, false);
		printChangeLineText(iPrinter, order.getSenderAddress(), 288, 1012, 16, 14, 1);

		iPrinter.drawText(20, 1088, "内容品名", 1, 0, 0, false, false);
		iPrinter.drawText(122, 1088, "计费重量(kg)", 1, 0, 0, false, false);
		iPrinter.drawText(234, 1088, "声明价值(￥)", 1, 0, 0, false, false);
		iPrinter.drawText(346, 1088, "代收金额(￥)", 1, 0, 0, false, false);
		iPrinter.drawText(458, 1088, "到付金额(￥)", 1, 0, 0, false, false);

		int x;
		if (!Utility.isEmpty(order.getArticleInfo())) {
			x = calculateX(0, 112, order.getArticleInfo(), 16);
			iPrinter.drawText(x, 1136, order.getArticleInfo(), 1, 0, 0, false, false);
		}

		x = calculateX(112, 224, second_text15, 8);
		iPrinter.drawText(x, 1136, second_text15, 1, 0, 0, false, false);

		if (order.getPrice() != null) {
			x = calculateX(224, 336, "", 8);
			iPrinter.drawText(x, 1136, "", 1, 0, 0, false, false);
		}

		// The charge is drawn only when it is non-null and non-empty. The third section checks
		// only for non-null.
		if (charge != null && charge.length() > 0) {
			x = calculateX(336, 448, charge, 8);
			iPrinter.drawText(x, 1136, charge, 1, 0, 0, false, false);
		}

		if (order.getPrice() != null) {
			x = calculateX(448, 560, "", 8);
			iPrinter.drawText(x, 1136, "", 1, 0, 0, false, false);
		}
	}

	/** 第三页打印内容 */
	protected void printThirdPager(String num, String bigChar, String charge, Order order) {
		// Draws the bottom section (1184–1600): a barcode and a spaced copy of the number, the
		// address blocks, the five-column table at 1392–1488, and a footer split at x=280.
		iPrinter.drawLine(1, 0, 1272, 560, 1272, true);
		iPrinter.drawLine(1, 0, 1392, 560, 1392, true);
		iPrinter.drawLine(1, 0, 1440, 560, 1440, true);
		iPrinter.drawLine(1, 0, 1488, 560, 1488, true);
		iPrinter.drawLine(1, 280, 1272, 280, 1392, true);
		iPrinter.drawLine(1, 112, 1392, 112, 1488, true);
		iPrinter.drawLine(1, 224, 1392, 224, 1488, true);
		iPrinter.drawLine(1, 336, 1392, 336, 1488, true);
		iPrinter.drawLine(1, 448, 1392, 448, 1488, true);
		iPrinter.drawLine(1, 280, 1488, 280, 1600, true);
		String barcode = addSpace2Barcode2(num);
		iPrinter.drawText(40, 1242, barcode, 2, 0, 0, false, false);
		iPrinter.drawText(8, 1284, "收件方信息", 1, 0, 0, false, false);
		iPrinter.drawText(8, 1308, order.getName() + "  " + order.getPhone(), 1, 0, 0, false, false);
		printChangeLineText(iPrinter, order.getAddress(), 8, 1332, 16, 14, 1);

		iPrinter.drawText(288, 1284, "寄件方信息", 1, 0, 0, false, false);
		iPrinter.drawText(288, 1308, order.getSenderName() + "  " + order.getSenderPhone(), 1, 0, 0, false, false);
		printChangeLineText(iPrinter, order.getSenderAddress(), 288, 1332, 16, 14, 1);

		iPrinter.drawText(20, 1408, "内容品名", 1, 0, 0, false, false);
		iPrinter.drawText(122, 1408, "计费重量(kg)", 1, 0, 0, false, false);
		iPrinter.drawText(234, 1408, "声明价值(￥)", 1, 0, 0, false, false);
		iPrinter.drawText(346, 1408, "代收金额(￥)", 1, 0, 0, false, false);
		iPrinter.drawText(458, 1408, third_text13, 1, 0, 0, false, false);
		int x;
		if (!Utility.isEmpty(order.getArticleInfo())) {
			x = calculateX(0, 112, order.getArticleInfo(), 16);
			iPrinter.drawText(x, 1456, order.getArticleInfo(), 1, 0, 0, false, false);
		}

		x = calculateX(112, 224, third_text15, 8);
		iPrinter.drawText(x, 1456, third_text15, 1, 0, 0, false, false);

		if (order.getPrice() != null) {
			x = calculateX(224, 336, "", 8);
			iPrinter.drawText(x, 1456, "", 1, 0, 0, false, false);
		}

		if (charge != null) {
			x = calculateX(336, 448, charge, 8);
			iPrinter.drawText(x, 1456, charge, 1, 0, 0, false, false);
		}

		if (order.getPrice() != null) {
			x = calculateX(448, 560, "", 8);
			iPrinter.drawText(x, 1456, "", 1, 0, 0, false, false);
		}

		iPrinter.drawText(8, 1504, "打印时间", 1, 0, 0, false, false);

		iPrinter.drawText(8, 1528, third_text20, 1, 0, 0, false, false);
		iPrinter.drawText(288, 1504, "快递员签名/签名时间", 1, 0, 0, false, false);
		iPrinter.drawText(412, 1528, "       月       日", 1, 0, 0, false, false);
		iPrinter.drawBarCode(32, 1184, num, 8, 0, 2, 60);
	}

	/**
	 * Wraps content into chunks of length characters, each drawn mulHeight dots below the previous
	 * one. It recurses while the remainder is longer than length. For example, 40 characters with
	 * length 19 give lines of 19, 19 and 2 at y, y+mulHeight and y+2*mulHeight. A length of 0 or
	 * less, or content no longer than length, is drawn as a single line.
	 */
	protected void printChangeLineText(PrintPP_CPCL iPrinter, String content, int x, int y, int mulHeight, int length,
			int fontSize) {
		// mulHeight 16 and 24 override the passed fontSize with 1 and 2. Other heights keep the
		// caller's font.
		if (mulHeight == 16) {
			fontSize = 1;
		} else if (mulHeight == 24) {
			fontSize = 2;
		}
		if (content != null && length > 0 && content.length() > length) {
			StringBuilder sb = new StringBuilder(content);
			String subs = sb.substring(0, length);
			iPrinter.drawText(x, y, subs, fontSize, 0, 0, false, false);
			sb = sb.delete(0, length);
			String remaining = sb.toString();
			// A remainder of exactly length characters is drawn directly, because it fits on one
			// line.
			if (remaining.length() > length) {
				printChangeLineText(iPrinter, remaining, x, y + mulHeight, mulHeight, length, fontSize);
			} else {
				iPrinter.drawText(x, y + mulHeight, remaining, fontSize, 0, 0, false, false);
			}
		} else {
			iPrinter.drawText(x, y, content, fontSize, 0, 0, false, false);
		}
	}
}
