// Stand-in for xUtils 2 HttpException, written from the app's callers: the failure of a request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
