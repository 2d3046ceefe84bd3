// Replacement for the app's HTTP API server (stubs/server): one endpoint handler.
package com.calmeno.server;

/**
 * One endpoint. Return a Gson JsonElement (sent as JSON), a String (sent as text/html),
 * or any other object (turned into JSON by Gson). Handlers run one at a time while holding
 * the State lock, so they may read and change the state freely.
 */
public interface Endpoint {
    Object handle(Req r) throws Exception;
}
