package com.allanor.skuaidi.activity.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于 WheelView 的适配器接口.
 */
public interface WheelViewAdapter {
    /**
     * 返回adapter的条目数
     * @return item条目数
     */
    public int getItemsCount();
    
    /**
     * 以View的形式获取指定index的条目
     * @param index the item index 
     * @param cachedView 可以在新创建item时使用；代表先前可见并且现在不可见的item. 如果没有存在的view对象, 就返回 null
     *        既: 可以重用的条目布局视图，以后可重用的包含在指定位置
     * @param parent parent view. Never returns null
     * @return item对应的View 
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    /**
     * 以View的形式获取表示为空的条目
     * @param cachedView 可以在新创建item时使用；代表先前可见并且现在不可见的item. 如果没有存在的view对象, 就返回 null
     *        既: 可以重用的条目布局视图，以后可重用的包含在指定位置
     * @param parent parent view. Never returns null
     * @return item对应的View 
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    /**
     * 注册adapter的"数据改变"监听者
     * @param dataSetObserver 注册的"数据改变"监听者
     */
    public void registerDataSetObserver(DataSetObserver dataSetObserver);

    /**
     * 注销adapter的"数据改变"监听者
     * @param dataSetObserver 被注销的"数据改变"监听者
     */
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
