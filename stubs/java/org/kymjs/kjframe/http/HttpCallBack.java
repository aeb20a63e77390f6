// Stand-in for kjframe HttpCallBack, written from the app's callers. KJHttp calls it on the main thread; errorNo
// is the HTTP status, or -1 when no response came.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
