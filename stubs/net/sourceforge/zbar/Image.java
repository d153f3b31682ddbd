// Stand-in for ZBar's Image (native in the real library): a frame to scan; the stand-in scanner
// does not read it.
package net.sourceforge.zbar;

public class Image {
    public Image(int width, int height, String format) {
    }

    public void setData(byte[] data) {
    }

    public void setCrop(int x, int y, int width, int height) {
    }
}
