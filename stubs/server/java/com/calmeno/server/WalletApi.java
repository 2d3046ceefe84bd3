// Replacement for the app's HTTP API server (stubs/server): wallet area endpoints.
package com.calmeno.server;

/** Wallet area endpoints: register each with s.on(controller, action, r -> ...). */
public final class WalletApi {
    private WalletApi() {}

    static void register(StubServer s) {
    }
}
