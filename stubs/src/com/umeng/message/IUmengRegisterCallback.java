// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): result of register().
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
