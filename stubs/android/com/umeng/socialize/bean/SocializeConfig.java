// Stand-in for the Umeng social share SDK's configuration: no SSO platform is registered, so no
// request code has a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** Returns the SSO handler registered for the request code; none is ever registered. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
