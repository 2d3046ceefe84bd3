// Stand-in for the Umeng social share SDK's SSO handler type: receives sign-in activity results.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
