// Replacement for the app's HTTP API server (stubs/server): player area endpoints.
package com.calmeno.server;

/** Player area endpoints: register each with s.on(controller, action, r -> ...). */
public final class PlayerApi {
    private PlayerApi() {}

    static void register(StubServer s) {
    }
}
