package com.allanor.skuaidi.activity.nettelephone;

import android.util.SparseIntArray;

import com.allanor.skuaidi.R;

public class CallFailReason {

    /**
     * Maps call failure codes to string resource ids. Filled once in the static block and only
     * read afterwards.
     */
    private static final SparseIntArray sReasonsMap = new SparseIntArray();

    static {

        // 对方拒绝接听
        sReasonsMap.put(175603, R.string.ec_voip_calling_refuse);
        // 对方不在线
        sReasonsMap.put(175404, R.string.ec_voip_calling_notfound);
        // 对方响应超时
        sReasonsMap.put(175408, R.string.ec_voip_calling_timeout);

        sReasonsMap.put(175409, R.string.ec_voip_calling_no_answer);
        // 对方忙碌
        sReasonsMap.put(175486, R.string.ec_voip_calling_busy);
        // 本地网络异常
        sReasonsMap.put(175488, R.string.ec_voip_call_error);

        // 接入服务器失败 : 鉴权失败
        sReasonsMap.put(175700, R.string.ec_voip_call_fail_connection_failed_auth);
        // APPID不存在或者已被禁用
        sReasonsMap.put(175702, R.string.ec_voip_call_fail_not_find_appid);
        sReasonsMap.put(175704, R.string.ec_voip_call_fail_not_online_only_call);
        // 鉴权失败
        sReasonsMap.put(175705, R.string.ec_voip_call_auth_failed);
        // 会议不存在
        sReasonsMap.put(175707, R.string.ec_meeting_not_exist);
        // 会议密码错误
        sReasonsMap.put(175708, R.string.ec_meeting_pass_error);
        // 改手机号没关联话单账号
        sReasonsMap.put(175710, R.string.ec_voip_call_fail_no_pay_account);
    }

    /**
     * Get voip call failed reason by reason code.
     *
     * @param reason the reason code
     * @return string resource id of the reason description
     */
    public static int getCallFailReason(int reason) {
        // The indexOfKey check matters because get returns 0 for a missing key, which is not a
        // valid resource id. Codes with no entry fall back to the generic failure message.
        if (sReasonsMap != null && sReasonsMap.indexOfKey(reason) >= 0) {
            return sReasonsMap.get(reason);
        }
        return R.string.ec_voip_call_fail;
    }
}
