package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.widget.ListView;

import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * 数据检查工具接口类
 *
 */
public interface DataChecker {

    /**
     *
     * @param listview 含有数据的ListView
     * @param upSiteList 该ListView数据源对应的upSiteList(该参数在有些具体实现类中不予考虑，不设置也无妨)
     * @return 数据是否完备
     */
    boolean check(ListView listview,List<NotifyInfo> upSiteList);

}
