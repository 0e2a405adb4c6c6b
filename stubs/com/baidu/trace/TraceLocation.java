// Stand-in for the Baidu trace SDK's TraceLocation (no registry serves the SDK); the app only logs it.
package com.baidu.trace;

public class TraceLocation {
}
