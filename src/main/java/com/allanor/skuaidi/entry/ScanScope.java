/*
 * Holds one Scope object per scan type; each field starts null unless filled, so callers must
 * null-check before reading its access value.
 */
package com.allanor.skuaidi.entry;

/**
 * 巴枪账号的扫描权限：收件、发件、到件、派件、问题件、签收件
 */
public class ScanScope {
    private Scope sj;
    private Scope fj;
    private Scope dj;
    private Scope pj;
    private Scope wtj;
    private Scope qsj;

    public Scope getSj() {
        return sj;
    }

    public Scope getFj() {
        return fj;
    }

    public Scope getDj() {
        return dj;
    }

    public Scope getPj() {
        return pj;
    }

    public Scope getWtj() {
        return wtj;
    }

    public Scope getQsj() {
        return qsj;
    }

    /**
     * Scope carries only the access flag; an unset flag reads as 0, which counts as no permission.
     */
    public static class Scope {
        /** 1：有权限 */
        private int access;

        public int getAccess() {
            return access;
        }
    }
}
