/*
 * Wraps a native HTTP client. The constructor splits the host into name and port, connect obtains
 * a native connection handle, send runs one request over that handle into a HttpProxyResponse, and
 * close releases the handle. The handle field is the only per-instance state, and 0 means not
 * connected. connect must succeed before send can return anything but null.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.api.utils.b;

/**
 * desc    : 简单做的一个 Http Proxy Client 示例
 */
public class HttpProxyRequest {

    private static final String TAG = "LCOpenApiClient_HttpProxyRequest";
    private int https = 0; //本机的HTTPS均开启,远端也就是serverAddress(在初始化SDK时设置进去的域名)是否有HTTPS,有https=1,无，https=0
    private String host;
    private int port;

    static {
        try {
            System.loadLibrary("LCOpenApiClient");
            b.d("LCOpenApiClient_HttpProxyRequest LCOpenApiClient 加载成功");
        } catch (Throwable t) {
            b.a("LCOpenApiClient_HttpProxyRequest LCOpenApiClient 库加载异常 " + t.toString());
        }
    }

    /**
     * Native connection handle; 0 means none, and connect, send and close all test it before use.
     */
    private long handle = 0;

    public HttpProxyRequest(String host, int https) {
        this.https = https;
        // Only the first colon splits, e.g. "abc:8080" gives host "abc" and port 8080. Text after
        // the colon that is not an int makes parseInt throw NumberFormatException.
        if (host.contains(":")) {
            this.host = host.substring(0, host.indexOf(":"));
            this.port = Integer.parseInt(host.substring(host.indexOf(":") + 1, host.length()));

        } else {
            this.host = host;
            // Without an explicit port, a positive https value selects 443 and zero or below
            // selects 80.
            if (https > 0) {
                this.port = 443;
            }else {
                this.port = 80;
            }

        }

    }

    public static native void setLogLevel(int level);

    public static native void setUrlPrefix(String str);

    public HttpProxyResponse send(String url, String method,
                                  String contentType, String headers, String body, boolean needZip,
                                  int iTimeout, int isKeepAlive) {
        b.d("LCOpenApiClient_HttpProxyRequest url : " + url
                + "\n method : " + method
                + "\n contentType : " + contentType
                + "\n  headers " + headers
                + "\n body :　" + body
                + "\n iTimeout " + iTimeout
                + "\n mHandle :" + handle
                + "\n isKeepAlive :" + isKeepAlive);
        // With no handle nothing is sent and null is returned, the same result as a failed
        // request.
        if (0 == handle) {
            b.a("LCOpenApiClient_HttpProxyRequestrequest mHandle is null\n");
            return null;
        }
        // The native call fills this object in place, and it is returned only when that call
        // reports true.
        HttpProxyResponse responce = new HttpProxyResponse();
        if ( request(handle, url, method, contentType, headers, body, needZip, responce, iTimeout, isKeepAlive)) {
            b.d("LCOpenApiClient_HttpProxyRequestrequest resp : [" + responce.toString() + "]\n");
            return responce;
        }

        b.a("LCOpenApiClient_HttpProxyRequestrequest failed,url[" + url + "]\n");
        return null;
    }

    public boolean connect() {
        b.d("LCOpenApiClient_HttpProxyRequest HttpProxyRequest createConnection host[" + host + "],port[" + port + "],https[" + https + "]\n");
        // Calling connect again destroys the previous connection before making a new one.
        if (0 != handle) {
            destroy(handle);
        }
        // A returned handle of 0 leaves the request unconnected and makes connect return false.
        handle = createConnection(host, port, https);
        b.d("LCOpenApiClient_HttpProxyRequest HttpProxyRequest createConnection handle[" + handle + "]");
        return handle != 0;
    }

    private static native long createConnection(String host, int port, int https);

    public void close() {
        b.d("LCOpenApiClient_HttpProxyRequestrequest call  closed function \n");
        if (0 == handle) {
            b.a("LCOpenApiClient_HttpProxyRequestrequest mHandle already closed\n");
            return;
        }
        destroy(handle );
        // Zeroing the handle makes a second close log and return instead of destroying the same
        // handle again.
        handle = 0;
    }

    private static native void destroy(long httpProxy);

    private static native boolean request(long httpProxy, String url, String method,
                                          String contentType, String headers, String body, boolean needZip, HttpProxyResponse response, int iTimeout, int isKeepAlive);
}
