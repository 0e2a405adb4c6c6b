// Stand-in for the Baidu trace SDK's start-trace callback: the start result, then pushes (type 0x03 = fence alarm).
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
