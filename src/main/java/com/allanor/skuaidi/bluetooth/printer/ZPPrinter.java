/*
 * Lays out and prints express waybills on a ZP Bluetooth printer through a single shared
 * zpBluetoothPrinter held by one lazily created instance. Callers connect first, either
 * synchronously or through an AsyncTask with a callback, and can then query the connection and the
 * printer status. printZTContent sets up one 560×1600 page, draws three copies into separate
 * vertical bands and then prints once. printStoContent instead draws one 568×568 label. Every
 * drawing call goes through the zpPrinter field, so it must be non-null before printing, and the
 * page setup has to precede the draws and the print call has to follow them.
 */
package com.allanor.skuaidi.bluetooth.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.AsyncTask;

import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.util.Utility;
import com.socks.library.KLog;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * ZP蓝牙打印机
 */

public class ZPPrinter extends PrintImpl implements PrinterBase {

	
	private zpBluetoothPrinter zpPrinter;
	private BluetoothDevice printer;
	private Context context;
	
	/**
	 * The single shared instance; it keeps whatever SDK object, device and context the first
	 * getInstance call passed.
	 */
	private static ZPPrinter zPrinter;
	
	private ZPPrinter(zpBluetoothPrinter zpPrinter,BluetoothDevice printer,Context context) {
		this.zpPrinter = zpPrinter;
		this.printer = printer;
		this.context = context;
	}

	public static ZPPrinter getInstance(zpBluetoothPrinter zpPrinter,BluetoothDevice printer,Context context){
		// A new object is built only when Utility.isEmpty reports the stored instance empty, so
		// later calls get the first instance and their arguments are dropped.
		if(Utility.isEmpty(zPrinter)){
			zPrinter = new ZPPrinter(zpPrinter,printer,context);
		}
		
		return zPrinter;
	}
	
	
	/**
	 * Connects off the main thread to the device given. The connect call is skipped when already
	 * connected, and the callback runs on the main thread either way, so it must check
	 * isConnected itself.
	 */
	@Override
	public void connect(BluetoothDevice device , final ConnectedCallBack callback) {
		
		// The connect call runs in doInBackground, off the calling thread; onPostExecute then
		// delivers the callback on the main thread.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if(zpPrinter!=null&&!zpPrinter.isConnected()){
					zpPrinter.connect(device.getAddress());
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				callback.connectedCallback();
			}
		}.execute();
		
	}
	
	
	/**
	 * Unlike the callback overload, this connects on the caller's thread and does not check
	 * isConnected first.
	 */
	@Override
	public void connect(BluetoothDevice device) {
		if(!Utility.isEmpty(zpPrinter)){
			zpPrinter.connect(device.getAddress());
		}
	}

	@Override
	public void disConnect() {
		if(!Utility.isEmpty(zpPrinter)){
			zpPrinter.disconnect();
		}
	}

	/**
	 * Reports false when there is no SDK object instead of calling into it.
	 */
	@Override
	public boolean isConnected() {
		return !Utility.isEmpty(zpPrinter)?zpPrinter.isConnected():false;
	}

	@Override
	public String getPrinterStatus() {
		if(!Utility.isEmpty(zpPrinter)){
			KLog.i("tag","状态:"+zpPrinter.printerStatus());
			return zpPrinter.printerStatus();
		}
		// Fallback returned when there is no SDK object; the text means "print error", so callers
		// get a string rather than null.
		return "打印错误";
	}

	@Override
	public void printZTContent(String num,
			String bigChar, String charge, Order order) {
		// All three copies share this one page in separate bands: the first copy uses y 0–768, the
		// second 904–1168, and the third 1184–1600. That is why a single print call outputs the
		// whole waybill.
		zpPrinter.pageSetup(560, 1600);//面单大小
		
		//打印第一联
		printFirstPager(num, bigChar, charge, order);
		
		//打印第二联
		printSecondPager(num, bigChar, charge, order);
		
		//打印第三联 留底件
		printThirdPager(num, bigChar, charge, order);
		
		// Sent only after all three copies are drawn, so the whole page goes out at once.
		zpPrinter.print(0, 1);
		
	}

	@Override
	public void printStoContent(String num, String bigChar, Order order) {
		// A square label. Unlike printZTContent, the layout is drawn directly here with no helper
		// methods.
		zpPrinter
		.pageSetup(568, 568);
		zpPrinter.drawBarCode(8, 540, num, 128, true, 3, 60);
		zpPrinter.drawQrCode(350, 48, num, 0, 3, 0);
		zpPrinter.drawText(90, 148, Utility.formatOrderNo(num), 2, 0, 0, false, false);
		zpPrinter.drawText(100, 204, bigChar + "      " + order.getName(), 4, 0, 0, false, false);
		zpPrinter.drawText(250, 260, order.getPhone(), 2, 0, 0, false, false);
		zpPrinter.drawText(100, 340, order.getAddress(), 2, 0, 0, false, false);
		zpPrinter.drawText(100, 420, order.getSenderName() + "  " + order.getSenderPhone(), 2, 0, 0, false, false);

		zpPrinter.drawBarCode(124, 500, num, 128, false, 2, 60);
		zpPrinter.print(0, 1);	
	}

	/**
	 * 第一联
	 */
	protected void printFirstPager(String num,String bigChar,String charge,Order order){
		// Horizontal rules at y 96, 256, 336, 400, 520 and 624 split the copy into bands: header,
		// barcode, large character, character/date row, recipient, sender and service. The
		// vertical rule at x 64 then separates the label column from 400 down to 768.
		zpPrinter.drawLine(1, 0, 96, 560, 96, true);
		zpPrinter.drawLine(1, 0, 256, 560, 256, true);
		zpPrinter.drawLine(1, 0, 336, 560, 336, true);
		zpPrinter.drawLine(1, 0, 400, 560, 400, true);
		zpPrinter.drawLine(1, 0, 520, 560, 520, true);
		zpPrinter.drawLine(1, 0, 624, 560, 624, true);
		zpPrinter.drawLine(1, 64, 400, 64, 768, true);
		zpPrinter.drawLine(1, 280, 336, 280, 400, true);
		zpPrinter.drawLine(1, 280, 624, 280, 768, true);
		
		zpPrinter.drawText(280, 32, first_text1+charge, 5, 0, 0, true, false);
		
		String barcode = addSpace2Barcode2(num);
		zpPrinter.drawText(72, 200, barcode, 7, 0, 0, false, false);
		// calculateX is given the cell's left and right bounds: here the full width 0–560, and
		// next the left half 0–280 for the smaller copy of bigChar.
		int x = calculateX(0, 560, bigChar, 56);
		zpPrinter.drawText(x, 262, bigChar, 8, 0, 0, false, false);
		x = calculateX(0, 280, bigChar, 32);
		zpPrinter.drawText(x, 352, bigChar, 5, 0, 0, false, false);
		// order.getTime() must be non-null and contain a space. Only the text before the first
		// space is drawn: for "A B" that is "A". Without a space, indexOf gives -1 and substring
		// throws.
		String time = order.getTime();
		x = calculateX(280, 560, time.substring(0, time.indexOf(" ")), 12);
		zpPrinter.drawText(x, 356, time.substring(0, time.indexOf(" ")), 5, 0, 0, false, false);
		
		// The section label is stacked one character per row, 24 units apart, to fit the narrow
		// column left of x 64.
		zpPrinter.drawText(20, 412, "收", 3, 0, 0, false, false);
		zpPrinter.drawText(20, 436, "件", 3, 0, 0, false, false);
		zpPrinter.drawText(20, 460, "信", 3, 0, 0, false, false);
		zpPrinter.drawText(20, 484, "息", 3, 0, 0, false, false);
		
		zpPrinter.drawText(76, 424, first_text10+order.getName(), 3, 0, 0, false, false);
		zpPrinter.drawText(280, 424, first_text11+order.getPhone(), 3, 0, 0, false, false);
		// The recipient line wraps at 19 characters with a 24-unit line step from y 453. For
		// example, a 45-character string is drawn as 19 characters at 453, 19 at 477 and 7 at 501.
		printChangeLineText(first_text12+order.getAddress(), 76, 453, 24, 19, 3);
		
		zpPrinter.drawText(20, 524, "寄", 3, 0, 0, false, false);
		zpPrinter.drawText(20, 548, "件", 3, 0, 0, false, false);
		zpPrinter.drawText(20, 572, "信", 3, 0, 0, false, false);
		zpPrinter.drawText(20, 596, "息", 3, 0, 0, false, false);
		
		zpPrinter.drawText(72, 536, first_text17+order.getSenderName(), 2, 0, 0, false, false);
		zpPrinter.drawText(280, 536, first_text18+order.getSenderPhone(), 2, 0, 0, false, false);
		// The sender block uses the smaller size 2 and a 20-unit line step, still 19 characters
		// per line.
		printChangeLineText(first_text19+order.getSenderAddress(),72, 561, 20, 19 , 2);
		
		zpPrinter.drawText(20, 688, "服", 3, 0, 0, false, false);
		zpPrinter.drawText(20, 712, "务", 3, 0, 0, false, false);
		zpPrinter.drawText(80, 630, first_text22+order.getArticleInfo(), 1, 0, 0, false, false);
		zpPrinter.drawText(80, 658, first_text23, 1, 0, 0, false, false);
		zpPrinter.drawText(80, 686, first_text24, 1, 0, 0, false, false);
		zpPrinter.drawText(80, 714, first_text25+charge, 1, 0, 0, false, false);
		zpPrinter.drawText(80, 742, first_text26, 1, 0, 0, false, false);
		zpPrinter.drawText(304, 636, "签收人/签收时间", 3, 0, 0, false, false);
		zpPrinter.drawText(440, 720, "月    日", 3, 0, 0, false, false);
		
		// The barcode sits in the 96–256 band, above the spaced number text drawn at y 200.
		zpPrinter.drawBarCode(80, 112, num, 128, false, 4, 64);
	}
	
	/**
	 * 第二联
	 * @param num
	 * @param bigChar
	 * @param charge
	 * @param order
	 */
	protected void printSecondPager(String num,String bigChar,String charge,Order order){
		//第二联
		zpPrinter.drawLine(1, 0, 904, 560, 904, true);
		// The vertical rule at x 280 splits recipient and sender from 904 to 1072. The rules at x
		// 112, 224, 336 and 448 then make five equal 112-wide columns for the table from 1072 to
		// 1168.
		zpPrinter.drawLine(1, 0, 952, 560, 952, true);
		zpPrinter.drawLine(1, 0, 1072, 560, 1072, true);
		zpPrinter.drawLine(1, 0, 1120, 560, 1120, true);
		zpPrinter.drawLine(1, 280, 904, 280, 1072, true);
		zpPrinter.drawLine(1, 112, 1072, 112, 1168, true);
		zpPrinter.drawLine(1, 224, 1072, 224, 1168, true);
		zpPrinter.drawLine(1, 336, 1072, 336, 1168, true);
		zpPrinter.drawLine(1, 448, 1072, 448, 1168, true);
		
		zpPrinter.drawText(8, 920, second_text1+num, 1, 0, 0, false, false);
		zpPrinter.drawText(288, 920, second_text2+order.getId(), 1, 0, 0, false, false);
		
		zpPrinter.drawText(8, 964, "收件方信息", 1, 0, 0, false, false);
		zpPrinter.drawText(8, 988, order.getName()+"  "+order.getPhone(), 1, 0, 0, false, false);
		// Address text is wrapped at 14 characters per line, 16 units apart, so it stays inside
		// the 280-wide half.
		printChangeLineText(order.getAddress(), 8, 1012, 16, 14, 1);
		
		zpPrinter.drawText(288, 964, "寄件方信息", 1, 0, 0, false, false);
		zpPrinter.drawText(288, 988, order.getSenderName()+"  "+order.getSenderPhone(), 1, 0, 0, false, false);
		printChangeLineText(order.getSenderAddress(), 288, 1012, 16, 14, 1);
		
		zpPrinter.drawText(20, 1088, "内容品名", 1, 0, 0, false, false);
		zpPrinter.drawText(122, 1088, "计费重量(kg)", 1, 0, 0, false, false);
		zpPrinter.drawText(234, 1088, "声明价值(￥)", 1, 0, 0, false, false);
		zpPrinter.drawText(346, 1088, "代收金额(￥)", 1, 0, 0, false, false);
		zpPrinter.drawText(458, 1088, "到付金额(￥)", 1, 0, 0, false, false);
		
		int x;
		// The goods cell is drawn only when there is article info, centered within the 0–112
		// column via calculateX.
		if(!Utility.isEmpty(order.getArticleInfo())){
			x = calculateX(0, 112, order.getArticleInfo(), 16);
			zpPrinter.drawText(x, 1136, order.getArticleInfo(), 1, 0, 0, false, false);
		}
		
		x = calculateX(112, 224, second_text15, 8);
		zpPrinter.drawText(x, 1136, second_text15, 1, 0, 0, false, false);
		
		if(order.getPrice()!=null){
			x = calculateX(224, 336, "", 8);
			zpPrinter.drawText(x, 1136, "", 1, 0, 0, false, false);
		}
		// The charge is drawn only when it is non-null and non-empty. The third copy checks only
		// for null.
		if(charge!=null&&charge.length()>0){
			x = calculateX(336, 448, charge, 8);
			zpPrinter.drawText(x, 1136, charge, 1, 0, 0, false, false);
		}
		if(order.getPrice()!=null){
			x = calculateX(448, 560, "", 8);
			zpPrinter.drawText(x, 1136, "", 1, 0, 0, false, false);
		}
		
		
	}
	
	/**
	 * 第三联
	 * @param num
	 * @param bigChar
	 * @param charge
	 * @param order
	 */
	protected void printThirdPager(String num,String bigChar,String charge,Order order){
		//第三联  留底件
		zpPrinter.drawLine(1, 0, 1272, 560, 1272, true);
		zpPrinter.drawLine(1, 0, 1392, 560, 1392, true);
		zpPrinter.drawLine(1, 0, 1440, 560, 1440, true);
		zpPrinter.drawLine(1, 0, 1488, 560, 1488, true);
		zpPrinter.drawLine(1, 280, 1272, 280, 1392, true);
		zpPrinter.drawLine(1, 112, 1392, 112, 1488, true);
		zpPrinter.drawLine(1, 224, 1392, 224, 1488, true);
		zpPrinter.drawLine(1, 336, 1392, 336, 1488, true);
		zpPrinter.drawLine(1, 448, 1392, 448, 1488, true);
		// This vertical rule splits the bottom band from 1488 to 1600 into a print-time half and a
		// courier-signature half.
		zpPrinter.drawLine(1, 280, 1488, 280, 1600, true);
		
		String barcode = addSpace2Barcode2(num);
		// The spaced number appears again in the smaller size 2, just under the barcode that is
		// drawn last at y 1184.
		zpPrinter.drawText(40, 1242, barcode, 2, 0, 0, false, false);
		
		zpPrinter.drawText(8, 1284, "收件方信息", 1, 0, 0, false, false);
		zpPrinter.drawText(8, 1308, order.getName()+"  "+order.getPhone(), 1, 0, 0, false, false);
		printChangeLineText(order.getAddress(), 8, 1332, 16, 14, 1);
		
		zpPrinter.drawText(288, 1284, "寄件方信息", 1, 0, 0, false, false);
		zpPrinter.drawText(288, 1308, order.getSenderName()+"  "+order.getSenderPhone(), 1, 0, 0, false, false);
		printChangeLineText(order.getSenderAddress(), 288, 1332, 16, 14, 1);
		
		zpPrinter.drawText(20, 1408, "内容品名", 1, 0, 0, false, false);
		zpPrinter.drawText(122, 1408, "计费重量(kg)", 1, 0, 0, false, false);
		zpPrinter.drawText(234, 1408, "声明价值(￥)", 1, 0, 0, false, false);
		zpPrinter.drawText(346, 1408, "代收金额(￥)", 1, 0, 0, false, false);
		zpPrinter.drawText(458, 1408, third_text13, 1, 0, 0, false, false);
		
		int x;
		if(!Utility.isEmpty(order.getArticleInfo())){
			x = calculateX(0, 112, order.getArticleInfo(), 16);
			zpPrinter.drawText(x, 1456, order.getArticleInfo(), 1, 0, 0, false, false);
		}
		x = calculateX(112, 224, third_text15, 8);
		zpPrinter.drawText(x, 1456, third_text15, 1, 0, 0, false, false);
		
		if(order.getPrice()!=null){
			x = calculateX(224, 336, "", 8);
			zpPrinter.drawText(x, 1456, "", 1, 0, 0, false, false);
		}
		if(charge!=null){
			x = calculateX(336, 448, charge, 8);
			zpPrinter.drawText(x, 1456, charge, 1, 0, 0, false, false);
		}
		if(order.getPrice()!=null){
			x = calculateX(448, 560, "", 8);
			zpPrinter.drawText(x, 1456, "", 1, 0, 0, false, false);
		}
		
		zpPrinter.drawText(8, 1504, "打印时间", 1, 0, 0, false, false);
		zpPrinter.drawText(8, 1528, third_text20, 1, 0, 0, false, false);
		
		zpPrinter.drawText(288, 1504, "快递员签名/签名时间", 1, 0, 0, false, false);
		zpPrinter.drawText(412, 1528, "       月       日", 1, 0, 0, false, false);
		
		// Drawn last, but its y of 1184 places it at the top of this copy's band, above everything
		// else in it.
		zpPrinter.drawBarCode(32, 1184, num, 128, false, 2, 60);
	}
	
	/**
	 * 换行
	 * @param originalStr 原始字符串
	 * @param xOffset     x轴偏移量
	 * @param yOffset     y轴偏移量
	 * @param interval		行间距
	 * @param cw          每行字符数
	 * @param size        字体
	 */
	private void printChangeLineText(String originalStr ,int xOffset ,int yOffset ,int interval,int cw,int size){
		// Splitting happens only for a non-null string longer than cw with cw above zero. Anything
		// else, including null, goes to drawText unchanged on one line. The length is counted in
		// Java chars, not printed width.
		if(originalStr!=null&&cw>0&&originalStr.length()>cw){
			StringBuilder sb = new StringBuilder(originalStr);
			String temp = sb.substring(0, cw);
			zpPrinter.drawText(xOffset, yOffset, temp, size, 0, 0, false, false);
			sb.delete(0,cw);
			String remaining = sb.toString();
			// Each recursion moves down by interval and takes the next cw characters. A remainder
			// of exactly cw does not recurse again. For example, with 38 characters and cw 19, the
			// text becomes two lines of 19.
			if(remaining.length()>cw){
				printChangeLineText(remaining, xOffset, yOffset+interval, interval, cw,size);
			}else {
				zpPrinter.drawText(xOffset, yOffset+interval, remaining, size, 0, 0, false, false);
			}
		}else {
			zpPrinter.drawText(xOffset, yOffset, originalStr, size, 0, 0, false, false);
		}
		
	}
	
}
