// Stand-in for Umeng's UmengUpdateListener: told the update check's status (0 update, 1 none).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
