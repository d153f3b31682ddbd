// Stand-in for Umeng share's ShareBoardConfig: how the share board looks, as given.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 1;
    public int position;
    public int menuItemBackgroundShape;
    public String cancelButtonText;
    public String titleText;
    public boolean cancelButtonVisibility = true;
    public boolean indicatorVisibility = true;

    /**
     * Only stored: the stub's board never reads it, while Umeng's places the board by this value.
     */
    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
    }

    public void setCancelButtonText(String text) {
        cancelButtonText = text;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setCancelButtonVisibility(boolean visible) {
        cancelButtonVisibility = visible;
    }

    public void setIndicatorVisibility(boolean visible) {
        indicatorVisibility = visible;
    }
}
