package com.allanor.skuaidi.sto.etrhee.sysmanager;

/**
 * Strategy in Strategy Design Pattern
 *
 */

/**
 * 批量操作策略类
 *
 */
public interface BatchOperations {

    /**
     * Runs the whole batch action; each strategy gets its inputs through its constructor.
     */
    void operate();
}
