/*
 * Renders an order as a plain-text bitmap. Each brand method picks a title and any brand-specific
 * extra lines. drawSheet then lays out the shared order lines followed by those extras, one per
 * row, in black on white.
 */
package com.allanor.skuaidi.business.order;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 把打印的面单内容画成底单图片
 */
public class PrintViewConverter {

    public static Bitmap convertSTOViewPic(Order order, String mark) {
        // The STO sheet adds one extra line, while the ZT and Ane sheets each add two.
        return drawSheet("申通快递", order, mark, "集包地：" + StringUtils.isEmpty(order.getConcentratePackage()));
    }

    public static Bitmap convertZTViewPic(Order order, String mark) {
        return drawSheet("中通快递", order, mark, "网点：" + StringUtils.isEmpty(order.getZtShopName()),
                "代收货款：" + StringUtils.isEmpty(order.getCollection_amount()));
    }

    public static Bitmap convertAneViewPic(Order order, String mark) {
        return drawSheet("安能物流", order, mark, "集包地：" + StringUtils.isEmpty(order.getConcentratePackage()),
                "物品序号：" + StringUtils.isEmpty(order.getGoodsNum()));
    }

    public static Bitmap convertDataToView(Order order, String mark) {
        // Uses the order's brand as the title and adds no extra lines.
        return drawSheet(StringUtils.isEmpty(order.getBrand()), order, mark);
    }

    private static Bitmap drawSheet(String title, Order order, String mark, String... extras) {
        // The nine shared lines come in a fixed order, with mark as the second line.
        List<String> lines = new ArrayList<>(Arrays.asList(title, StringUtils.isEmpty(mark),
                "运单号：" + StringUtils.isEmpty(order.getDeliverNo()),
                "收件人：" + StringUtils.isEmpty(order.getName()) + " " + StringUtils.isEmpty(order.getPhone()),
                "收件地址：" + StringUtils.isEmpty(order.getAddress()),
                "寄件人：" + StringUtils.isEmpty(order.getSenderName()) + " " + StringUtils.isEmpty(order.getSenderPhone()),
                "寄件地址：" + StringUtils.isEmpty(order.getSenderAddress()),
                "物品：" + StringUtils.isEmpty(order.getArticleInfo()),
                "时间：" + StringUtils.isEmpty(order.getTime())));
        lines.addAll(Arrays.asList(extras));
        // Width is 576 px, and height is 40 px per line plus 20, so the 10 lines of an STO sheet
        // give 420 px. RGB_565 has no alpha, so the canvas is filled white first.
        Bitmap bitmap = Bitmap.createBitmap(576, 40 * lines.size() + 20, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(26);
        for (int i = 0; i < lines.size(); i++) {
            // Baselines fall at 40, 80 … 40n, leaving 20 px below the last line. Text is not
            // wrapped, so anything past the right edge is cut off.
            canvas.drawText(lines.get(i), 10, 40 * (i + 1), paint);
        }
        return bitmap;
    }
}
