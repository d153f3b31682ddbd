// Stand-in for the PrintPP CPCL printer SDK: no hardware. connect() succeeds only for an address a
// test registered; the draw calls are kept in order and print() files the page under printed.
package printpp.printpp_zt;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintPP_CPCL {
    private static final Map<String, String> devices = new HashMap<>();
    public static final List<List<String>> printed = new ArrayList<>();
    private List<String> page = new ArrayList<>();
    private String address;

    // A printer at this address, reporting this status ("OK", "NoPaper", ...).
    public static void register(String address, String status) {
        devices.put(address, status);
    }

    public boolean connect(String address) {
        this.address = devices.containsKey(address) ? address : null;
        return this.address != null;
    }

    public void disconnect() {
        address = null;
    }

    public boolean isConnected() {
        return address != null;
    }

    public String printerStatus() {
        return isConnected() ? devices.get(address) : "Disconnected";
    }

    public void pageSetup(int width, int height) {
        page = new ArrayList<>();
        draw("pageSetup", width, height);
    }

    public void print(int horizontal, int skip) {
        if (isConnected()) {
            printed.add(page);
        }
        page = new ArrayList<>();
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        draw("drawText", x, y, text, fontSize, rotate, bold, reverse, underline);
    }

    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        draw("drawText", x, y, width, height, text, fontSize, rotate, bold, reverse, underline);
    }

    public void drawLine(int width, int x0, int y0, int x1, int y1, boolean fullLine) {
        draw("drawLine", width, x0, y0, x1, y1, fullLine);
    }

    public void drawBox(int width, int left, int top, int right, int bottom) {
        draw("drawBox", width, left, top, right, bottom);
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        draw("drawBarCode", x, y, text, type, rotate, lineWidth, height);
    }

    /**
     * The bitmap argument is ignored: this stub records only the position and size, so a test
     * cannot see the image itself, whereas the real SDK puts that bitmap on the page.
     */
    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        draw("drawGraphic", x, y, width, height);
    }

    private void draw(String command, Object... args) {
        page.add(command + Arrays.asList(args));
    }
}
