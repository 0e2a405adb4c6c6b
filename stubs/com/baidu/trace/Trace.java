// Stand-in for the Baidu trace SDK's Trace: which entity of which service a trace is for.
package com.baidu.trace;

import android.content.Context;

public class Trace {
    final int serviceId;
    final String entityName;
    final int traceType;

    public Trace(Context context, int serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
