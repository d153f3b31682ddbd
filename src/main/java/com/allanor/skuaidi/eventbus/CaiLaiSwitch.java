/*
 * Holds an on/off flag that starts false, plus an optional reference to another `CaiLaiSwitch`
 * passed to the second constructor; the flag never reads that reference.
 */
package com.allanor.skuaidi.eventbus;

public class CaiLaiSwitch {
    private CaiLaiSwitch caiLaiSwitch = null;
    private boolean isOpen = false;

    public CaiLaiSwitch() {
    }

    public CaiLaiSwitch(CaiLaiSwitch caiLaiSwitch) {
        this.caiLaiSwitch = caiLaiSwitch;
    }

    public CaiLaiSwitch getCaiLaiSwitch() {
        return caiLaiSwitch;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
