// Stand-in for the NetworkBench (Tingyun) APM agent's URL connection wrapper: it hands back the
// connection it was given.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
