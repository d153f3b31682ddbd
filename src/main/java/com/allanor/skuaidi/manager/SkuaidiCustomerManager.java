/*
 * Keeps one shared contact list, held by the application object, and lets callers read, split,
 * add, replace, remove and sort its entries. Every method reads or changes whatever list
 * mApplication.getCustoms() returns, so changes made here show up for any code that reads that
 * list. Contacts are told apart by get_index, and the blocked/not-blocked views are split by group
 * number. updateData(List) and ListSort order the list with PinyinComparator, but single adds and
 * replacements leave the order as it is.
 */
package com.allanor.skuaidi.manager;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.util.PinyinComparator;
import com.allanor.skuaidi.util.UtilToolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkuaidiCustomerManager {

    /**
     * Created on first call to getInstance; that method is synchronized so two threads cannot each
     * build an instance.
     */
    private static SkuaidiCustomerManager mInstance;

    private SKuaidiApplication mApplication;
    private SkuaidiCustomerManager() {
        mApplication = SKuaidiApplication.getInstance();

    }

    public synchronized static SkuaidiCustomerManager getInstance() {
        if(mInstance == null) {
            mInstance = new SkuaidiCustomerManager();
        }
        return mInstance;
    }


    /**
     * 保存联系人列表
     */
    public void saveCustomers(List<MyCustom> customs) {
        mApplication.saveCustoms(customs);
    }

    /**
     * 获取全部联系人
     */
    public List<MyCustom> getCustomers() {
        return mApplication.getCustoms();
    }

    /**
     * 获取被屏蔽者
     */
    public List<MyCustom> getBannedRecorderCustomers() {
        List<MyCustom> customs = new ArrayList<>();
        for (int i = 0;i<mApplication.getCustoms().size();i++){
            MyCustom custom =mApplication.getCustoms().get(i);
            // Only group 1 counts as blocked. getNotBannedRecorderCustomers takes every other group,
            // so the two lists together cover all contacts.
            if(custom.getGroup() == 1){
                customs.add(custom);
            }
        }
        return customs;
    }
    /**
     * 获取非被屏蔽者
     */
    public List<MyCustom> getNotBannedRecorderCustomers() {
        List<MyCustom> customs = new ArrayList<>();
        for (int i = 0;i<mApplication.getCustoms().size();i++){
            MyCustom custom =mApplication.getCustoms().get(i);
            if(custom.getGroup() != 1){
                customs.add(custom);
            }
        }
        return customs;
    }

    public void updateData(List<MyCustom> datas) {
        // Nothing here checks for existing _index values, so adding the same contacts twice leaves
        // duplicates in the list.
        mApplication.getCustoms().addAll(UtilToolkit.filledData(datas));
        Collections.sort(mApplication.getCustoms(), new PinyinComparator());
    }

    public void updateData(MyCustom cus) {
        MyCustom custom = UtilToolkit.singlefilledData(cus);
        for(int i=0;i<mApplication.getCustoms().size();i++){
            // Only the first entry with a matching _index is replaced; if none matches, the list
            // is left unchanged and the contact is not added.
            if(mApplication.getCustoms().get(i).get_index() == custom.get_index()){
                mApplication.getCustoms().set(i, custom);
                break;
            }
        }
    }

    public void addData(MyCustom cus) {
        MyCustom custom = UtilToolkit.singlefilledData(cus);
        // Appended at the end without sorting, so call ListSort afterwards if order matters.
        mApplication.getCustoms().add(custom);
    }

    public void deleteData(MyCustom cus) {
        for(int i=0;i<mApplication.getCustoms().size();i++){
            if(mApplication.getCustoms().get(i).get_index() == cus.get_index()){
                // The i-- keeps the loop on the slot the next element shifts into. For example,
                // with matches at 2 and 3, removing 2 moves the old 3 into slot 2, and i goes back
                // to 1 and then to 2, so that entry is removed too.
                mApplication.getCustoms().remove(i--);
            }
        }
    }

    public void clearList() {
        mApplication.getCustoms().clear();
    }

    public void ListSort(){
        Collections.sort(mApplication.getCustoms(), new PinyinComparator());
    }

}
