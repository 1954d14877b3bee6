/*
 * Holds the context, platform host and access token passed to SDK setup. checkParam rejects a null
 * context and a null or empty host or token. The setters stay public, so a value can still change
 * after it was checked.
 */
package com.lorreno.opensdk.api;

import android.content.Context;

/**
 * desc: 初始化参数
 */
public class InitParams {

    private Context context;//Context
    private String host;//开放平台 ip地址及端口，格式为“ip:端口”
    private String token;//ACCESS_TOKEN


    public InitParams(Context context, String host, String token) {

        this.context = context;
        this.host = host;
        this.token = token;
    }

    //检查初始化参数的合法性
    public void checkParam() throws Exception {
        // Checks run in order and stop at the first failure, so with host and token both empty
        // only the host message is thrown.
        if (null == context) {
            throw new Exception("context must not null");
        } else if (null == host || host.isEmpty()) {
            throw new Exception("host must not null or empty");
        } else if (null == token || token.isEmpty()) {
            throw new Exception("token must not null or empty");
        }
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
