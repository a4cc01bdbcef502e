// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, Msc.jar; not served by any registry): engine initialisation result.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
