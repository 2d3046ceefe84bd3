// Stand-in for the NetworkBench (Tingyun) APM agent: the agent is configured and started, but it
// collects and sends nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private final String licenseKey;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    /** Starting the agent records nothing: there is no APM service to report to. */
    public void start(Context context) {
    }
}
