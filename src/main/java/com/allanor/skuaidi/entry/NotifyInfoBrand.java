package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**短信通知品牌信息
 */
public class NotifyInfoBrand implements Serializable{
}
