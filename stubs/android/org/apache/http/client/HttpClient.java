// Stand-in for the Android SDK's Apache HTTP legacy library (org.apache.http.legacy), which the
// host's android-all jar does not hold. Volley 1.0.19's Volley.newRequestQueue names this type on
// its pre-Gingerbread path (HttpClientStack); that path never runs here, but the JVM needs the
// type to link Volley. Nothing calls it.
package org.apache.http.client;

public interface HttpClient {
}
