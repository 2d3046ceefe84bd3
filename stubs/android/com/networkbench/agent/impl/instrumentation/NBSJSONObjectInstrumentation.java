// Stand-in for the NetworkBench (Tingyun) APM agent's JSONObject wrapper: it hands on to the
// real call.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
