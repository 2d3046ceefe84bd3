/*
 * Lets the user change their nickname and avatar, and opens the password screen. Tapping the
 * picture row shows a chooser. The gallery (request 2) or the camera (request 1, writing
 * temp_photo.jpg to external storage) hands its image to cropImage. cropImage starts the system
 * crop with request 3, and the cropped bitmap is shown and encoded into avatarUrl. The OK click
 * validates the input and calls submitUserInfo, which POSTs with callback tag 1. On status 1, the
 * user info is reloaded with tag 2, stored in MainApplication, and the screen closes.
 */
package com.calmeno.mobile.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeno.mobile.R;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.ui.weight.CircleImageView;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class UserInfoEditActivity extends BaseActivity {

    private ImageView backIv;
    private TextView okTv;
    private RelativeLayout pictureChangeRl;
    private CircleImageView avatarIv;
    private EditText nameEt;
    private RelativeLayout editPasswordRl;

    AlertDialog chooseDialog;
    private File photoFile;
    private Bitmap avatarBitmap;
    /**
     * Holds the string from Utils.bitmap2String for the cropped image. The empty default means no
     * new avatar, which onClick uses to detect "nothing changed". submitUserInfo sends it as
     * head_img.
     */
    private String avatarUrl = "";
    private String nickname = "";
    private String newNickname = null;
    /**
     * Set to the trimmed username shown by initView. It stays empty if no user info is cached.
     */
    private String originalNickname = "";

    private void cropImage(Uri imageUri) {
        // Asks the system crop activity for a square image (aspect 1:1) of 250 by 250 pixels.
        // Because return-data is true, the bitmap comes back in the "data" extra, which
        // onActivityResult reads for request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // 宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后生成的图片的宽和高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // true时表示已经裁剪的图片返回，false时表示将裁剪后的图片输出到指定的路径中
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void submitUserInfo() {
        if (Utils.isNetworkAvailable(this)) {
            nickname = nameEt.getText().toString().trim();

            RequestParams params = new RequestParams();
            // An unchanged nickname is sent as an empty string. For example, with an original of
            // "abc", a field holding "abc " trims to "abc" and sends "", while "abd" sends "abd".
            params.add("nick_name", nickname.equals(originalNickname) ? "" : nickname);
            params.add("head_img", avatarUrl);

            Map<String, String> params2 = new TreeMap<>();
            // uid and mp_openid are passed to getUrl, while nick_name and head_img go in the POST
            // body through setParams.
            params2.put("uid", MainApplication.getInstance().getUid());
            params2.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());

            new BaseDao().setUrl(URLHelper.getInstance().getUrl("user_setting",
                    params2))
                    .setParams(params)
                    .setIResultCallBack(this, 1).postRequest();
            Utils.showProgressDialog(this, "个人信息修改中...", null);
        } else {
            Utils.showToast(this, R.string.net_not_connect);
        }
    }

    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void initView() {
        try {
            backIv = (ImageView) findViewById(R.id.back_iv);
            okTv = (TextView) findViewById(R.id.ok_tv);
            pictureChangeRl = (RelativeLayout) findViewById(R.id.picture_change_rl);
            avatarIv = (CircleImageView) findViewById(R.id.user_logo_iv);
            nameEt = (EditText) findViewById(R.id.username_et);
            editPasswordRl = (RelativeLayout) findViewById(R.id.edit_password_rl);

            // Without cached user info, the avatar and name stay blank and originalNickname stays
            // "".
            if (MainApplication.getInstance().getUserInfo() != null) {
                imageLoader.displayImage(MainApplication.getInstance().getUserInfo().getData().getAvatar(), avatarIv, Utils.getOptionNoLoadingImage());
                nameEt.setText(MainApplication.getInstance().getUserInfo().getData().getUsername());
                originalNickname = nameEt.getText().toString().trim();
            }
            Editable etext = nameEt.getText();
            // Places the cursor at the end of the prefilled name.
            Selection.setSelection(etext, etext.length());
        } catch (Exception e) {
            // Any exception here is printed and stops initView at that point. Views not yet found
            // stay null.
            e.printStackTrace();
        }
    }


    @Override
    public void getResult(int taskId, String response, int backtask) {
        super.getResult(taskId, response, backtask);
        switch (backtask) {
            case 1:
                switch (taskId) {
                    case 100:
                        final PhoneTestBean baseBean = JsonUtil.newInstance().fromJson(response, PhoneTestBean.class);
                        // A successful save reloads the user info only when a uid exists. The
                        // toast shows the server's data text on success and on failure alike.
                        if (baseBean.getStatus() == 1) {
                            if (MainApplication.getInstance().getUid() != null) {
                                // Tag 2 routes the reloaded info to the second branch, which
                                // stores it and closes the screen.
                                new AllDao(this, 2).loadUserInfo();
                            }
                        }
                        Utils.dismissProgressDialog();
                        Utils.showToast(this, baseBean.getData());
                        break;
                    case 101:
                        Utils.dismissProgressDialog();
                        System.out.println(" FAILD " + response);
                        break;
                }
                break;
            case 2:
                switch (taskId) {
                    case 100:
                        final UserInfoBean userInfoBean = JsonUtil.newInstance().fromJson(response, UserInfoBean.class);
                        // The fresh info replaces the app-wide copy before finish, so other
                        // screens read the updated name and avatar. Any other status leaves the
                        // screen open.
                        if (userInfoBean.getStatus() == 1) {
                            MainApplication.getInstance().setUserInfo(userInfoBean);
                            finish();
                        }
                        break;
                }
                break;
        }
    }

    public void initData() {
    }

    public void initListener() {
        backIv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        pictureChangeRl.setOnClickListener(this);
        editPasswordRl.setOnClickListener(this);
    }

    public AlertDialog showChooseDialog() {
        // A new dialog is built on every call and assigned to chooseDialog, so the item listeners
        // dismiss the dialog currently shown.
        chooseDialog = new AlertDialog.Builder(context).create();
        chooseDialog.setCanceledOnTouchOutside(true);
        View chooseView = Utils.inflater(this, R.layout.layout_chooise);
        RelativeLayout pickGallery = (RelativeLayout) chooseView.findViewById(R.id.album_rl);
        RelativeLayout takePhotoLayout = (RelativeLayout) chooseView.findViewById(R.id.camera_rl);
        pickGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
                chooseDialog.dismiss();
            }
        });
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
                chooseDialog.dismiss();
            }
        });
        // Zero spacing lets the custom layout fill the dialog.
        chooseDialog.setView(chooseView, 0, 0, 0, 0);
        return chooseDialog;
    }

    /**
     * 拍照获取
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted storage, no output file is given. The request 1 result then shows a
        // toast instead of cropping.
        if (isSdCardMounted()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")));
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 从相册获取
     */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result ignores resultCode. Only a non-null data intent leads to cropping.
        if (requestCode == 2) {
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (isSdCardMounted()) {
                // Rebuilds the same path that takePhoto passed as EXTRA_OUTPUT, because the camera
                // wrote the photo there.
                photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
               cropImage(Uri.fromFile(photoFile));
            } else {
                Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {
            try {
                // If data is null, the NullPointerException is caught below, and both avatarUrl
                // and the shown image stay as they were.
                avatarBitmap = data.getParcelableExtra("data");

                avatarUrl = Utils.bitmap2String(avatarBitmap);

                avatarIv.setImageBitmap(avatarBitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.ok_tv:
                newNickname = nameEt.getText().toString().trim();
                // Whitespace-only input trims to "" and gets the "empty nickname" toast.
                if (!newNickname.equals("") && newNickname != null) {
                    // Nothing is sent when the trimmed name equals originalNickname and no new
                    // avatar was cropped.
                    if (newNickname.equals(originalNickname) && avatarUrl.equals("")) {
                        Utils.showToast(UserInfoEditActivity.this, "昵称和头像无修改");
                        return;
                    } else {
                        submitUserInfo();
                    }
                } else {
                    Utils.showToast(UserInfoEditActivity.this, "昵称不能为空");
                }

                break;
            case R.id.picture_change_rl:
                showChooseDialog().show();
                break;
            case R.id.edit_password_rl:
                Utils.startActivity(this, EditPassordActivity.class);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        // initView must run before initListener, because the listeners are set on the views that
        // initView finds.
        initView();
        initListener();
    }
}
