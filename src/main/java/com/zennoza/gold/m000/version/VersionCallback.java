/*
 * Receives the result of VersionApi.requestVersionInfo: a failure, or the version reply.
 */
package com.zennoza.gold.m000.version;

import com.zennoza.gold.network.RestModel;

public interface VersionCallback {
    void onError();
    void onVersionReceived(RestModel.VersionInfo versionInfo);
}
