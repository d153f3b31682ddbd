/*
 * Picks one BatchOperations strategy from the scan type when it is constructed and runs it on
 * doAction. The constructor compares scanType with fixed literals. Two types get a site list
 * (nextsite or upsite), and the others do not. A scan type that matches no branch leaves operation
 * null.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.allanor.skuaidi.activity.adapter.EthreeInfoScanAdapter;
import com.allanor.skuaidi.dialog.SkuaidiE3SysDialog;
import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * Environment in Strategy Design Pattern
 *
 */
public class ContextOfBatchOperations {
    /**
     * Set only by the constructor. It stays null for a scan type that matches no branch, and
     * doAction then fails with a NullPointerException.
     */
    BatchOperations operation;

    /**
     * 批量操作环境类
     *
     * @param context  activity上下文
     * @param adapter  EthreeInfoScanAdapter
     * @param scanType 如:"扫发件"
     * @param iv       图标
     * @param listener 输入长度监听器
     * @param nextsite 下一站列表（扫发件使用）
     * @param upsite   上一站列表（扫到件使用）
     */
    public ContextOfBatchOperations(Context context, EthreeInfoScanAdapter adapter, String scanType,
                                    ImageView iv, SkuaidiE3SysDialog.EditTextMaxLengthListener listener,
                                    List<NotifyInfo> nextsite, List<NotifyInfo> upsite, View editTextContainer) {

        // equals is called on the literal, so a null scanType matches no branch instead of
        // throwing.
        if ("\u626b\u53d1\u4ef6".equals(scanType)) {
            this.operation = new FaBatchOperation(context, adapter, scanType, iv, listener,editTextContainer, nextsite);
        } else if ("\u626b\u5230\u4ef6".equals(scanType)) {
            this.operation = new DaoBatchOperation(context, adapter, scanType, iv, listener,editTextContainer, upsite);
        } else if ("\u626b\u6d3e\u4ef6".equals(scanType)||"\u626b\u6536\u4ef6".equals(scanType)) {
            this.operation = new LanBatchOperation(context, adapter, scanType, iv, listener,editTextContainer);
        } else if ("\u95ee\u9898\u4ef6".equals(scanType)
                || "\u626b\u7b7e\u6536".equals(scanType)) {
            this.operation = new SignBadBatchOperation(context, adapter, scanType, iv, listener,editTextContainer);
        }
    }

    /**
     * 具体批量操作
     */
    public void doAction() {
        // Delegates to the strategy that the constructor chose from scanType.
        operation.operate();
    }

}
