// Stand-in for kjframe HttpConfig, written from the app's callers: the connect/read timeout (ms) KJHttp uses.
package org.kymjs.kjframe.http;

public class HttpConfig {

    public static int TIMEOUT = 10000;
}
