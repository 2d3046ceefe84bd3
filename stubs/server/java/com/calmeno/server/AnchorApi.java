// Replacement for the app's HTTP API server (stubs/server): anchor area endpoints.
package com.calmeno.server;

/** Anchor area endpoints: register each with s.on(controller, action, r -> ...). */
public final class AnchorApi {
    private AnchorApi() {}

    static void register(StubServer s) {
    }
}
