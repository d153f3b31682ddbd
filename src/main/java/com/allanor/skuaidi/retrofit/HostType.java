/*
 * Maps an integer server type to the base URL of either the API server or the DTS server, with DTS
 * as the default type.
 */
package com.allanor.skuaidi.retrofit;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// TODO 需要接入更多服务器的时候，请扩展下面的 URL Host 枚举类型

public class HostType {

    public static final String API_HOST = "https://api.parcelservice.example";
    public static final String DTS_HOST = "https://dts.parcelservice.example";

    //  API服务器Host
    public static final int API_TYPE = 1;

    //  DTS服务器Host
    public static final int DTS_TYPE = 2;

    //  默认Host类型
    public static final int DEFAULT_TYPE = DTS_TYPE;

    /**
     * Checked only at compile time by lint, which flags an int passed to an annotated parameter
     * that is not API_TYPE or DTS_TYPE; the annotation is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            API_TYPE, DTS_TYPE
    })
    public @interface HostTypeChecker {
    }

    /**
     * Any other value, such as 0, falls to the default branch and returns an empty string instead
     * of throwing, so callers must handle an empty host.
     */
    public static String getHost(@HostTypeChecker int type) {
        String host;
        switch (type) {
            case API_TYPE:
                host = API_HOST;
                break;
            case DTS_TYPE:
                host = DTS_HOST;
                break;
            default:
                host = "";
        }
        return host;
    }

}
