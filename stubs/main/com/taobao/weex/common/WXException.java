// Stand-in for the uni-app host SDK (weex): the exception a registration may throw.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
