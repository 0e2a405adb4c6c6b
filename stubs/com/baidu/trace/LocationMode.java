// Stand-in for the Baidu trace SDK's LocationMode (no registry serves the SDK).
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
