// Replacement for the app's HTTP API server (stubs/server): account area endpoints.
package com.calmeno.server;

/** Account area endpoints: register each with s.on(controller, action, r -> ...). */
public final class AccountApi {
    private AccountApi() {}

    static void register(StubServer s) {
    }
}
