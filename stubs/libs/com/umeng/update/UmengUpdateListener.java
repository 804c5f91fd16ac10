// Stand-in for the Umeng update SDK's listener (the SDK is not served): the answer of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

    /** updateStatus: 0 = a newer version exists, 1 = no newer version, 3 = time out. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
