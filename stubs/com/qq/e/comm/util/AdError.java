// Stand-in for the Gdt (Tencent) ad SDK's AdError; the real ad service is not rebuilt.
package com.qq.e.comm.util;

/**
 * An ad error: a code and a message.
 */
public class AdError {

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getErrorMsg() {
        // The GDT AdError's getErrorMsg gives only the message.
        return code + ": " + msg;
    }
}
