// Stand-in for the Weibo SDK's share entry point, without the Weibo client or network. No Weibo
// client is installed, so client shares answer false. The web share shows a dialog with the
// message: "发送" answers ERR_OK, "取消" or back ERR_CANCEL; the answer goes to the activity when it
// is an IWeiboHandler.Response. Without a token the stand-in sign-in (SsoHandler.authorizeWeb)
// runs first and its new token goes to the listener.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";

    private WeiboShareSDK() {
    }

    /**
     * The context is not used, unlike the Weibo SDK, which keeps it to look up the installed Weibo
     * client.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new StandInShareApi(appKey);
    }

    private static final class StandInShareApi implements IWeiboShareAPI {

        private final String appKey;
        private boolean registered;

        StandInShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = appKey != null && !appKey.isEmpty();
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            // Always false here; the Weibo SDK asks the package manager whether the Weibo client
            // is present.
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            // The SDK launches the Weibo client with the request; this stub opens nothing and
            // reports failure.
            return false;
        }

        @Override
        public boolean sendRequest(final Activity activity, final BaseRequest request,
                AuthInfo authInfo, String token, final WeiboAuthListener listener) {
            final BaseMediaObject media = request instanceof SendMultiMessageToWeiboRequest
                    && ((SendMultiMessageToWeiboRequest) request).multiMessage != null
                    ? ((SendMultiMessageToWeiboRequest) request).multiMessage.mediaObject : null;
            if (!registered || media == null) {
                respond(activity, request, WBConstants.ErrorCode.ERR_FAIL, "invalid request");
                return false;
            }
            if (token != null && !token.isEmpty()) {
                showShareDialog(activity, request, media);
                return true;
            }
            new SsoHandler(activity, authInfo).authorizeWeb(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    if (listener != null) {
                        listener.onComplete(values);
                    }
                    showShareDialog(activity, request, media);
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    respond(activity, request, WBConstants.ErrorCode.ERR_CANCEL, "cancelled");
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    if (listener != null) {
                        listener.onWeiboException(e);
                    }
                    respond(activity, request, WBConstants.ErrorCode.ERR_FAIL, e.getMessage());
                }
            });
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            response.onResponse(new BaseResponse(intent.getIntExtra(EXTRA_ERR_CODE, 0),
                    intent.getStringExtra(EXTRA_ERR_MSG),
                    intent.getStringExtra(EXTRA_TRANSACTION)));
            return true;
        }

        private static void showShareDialog(final Activity activity, final BaseRequest request,
                BaseMediaObject media) {
            StringBuilder text = new StringBuilder();
            if (media.title != null) {
                text.append(media.title).append('\n');
            }
            if (media.description != null) {
                text.append(media.description).append('\n');
            }
            if (media.actionUrl != null) {
                text.append(media.actionUrl);
            }
            new AlertDialog.Builder(activity)
                    .setTitle("分享到微博")
                    .setMessage(text.toString().trim())
                    .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing is posted: ERR_OK only means send was pressed, while the SDK
                            // reports it after Weibo has taken the post.
                            respond(activity, request, WBConstants.ErrorCode.ERR_OK, null);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            respond(activity, request, WBConstants.ErrorCode.ERR_CANCEL,
                                    "cancelled");
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            respond(activity, request, WBConstants.ErrorCode.ERR_CANCEL,
                                    "cancelled");
                        }
                    })
                    .show();
        }

        private static void respond(Activity activity, BaseRequest request, int errCode,
                String errMsg) {
            // The SDK hands results back as an Intent that the app passes to handleWeiboResponse;
            // here the activity's onResponse is called directly, and the result is dropped when
            // the activity is not a Response.
            if (activity instanceof IWeiboHandler.Response) {
                ((IWeiboHandler.Response) activity).onResponse(
                        new BaseResponse(errCode, errMsg, request != null ? request.transaction : null));
            }
        }
    }
}
