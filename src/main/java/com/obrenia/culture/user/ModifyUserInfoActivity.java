/*
 * Lets the user edit avatar, nickname, sex and birthday, starting from the profile JSON stored in
 * shared preferences under "userData". A new avatar goes through a chain: a permission check,
 * PhotoHelper's picker dialog, camera or album, a crop, saving the cropped bitmap, compression,
 * and an upload whose reply (request code 1) sets headImg. The name comes back from
 * ModifyNameActivity under request code 101, while sex and birthday come from dialogs that write
 * straight into their text views. Saving reads the four values back from the views and headImg and
 * sends them as request code 2. A successful save marks the app for refresh and leaves the screen.
 */
package com.obrenia.culture.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.CultureApplication;
import com.obrenia.culture.R;
import com.obrenia.culture.base.BaseActivity;
import com.obrenia.culture.bean.UserBean;
import com.obrenia.culture.http.APIResponse;
import com.obrenia.culture.http.WebServiceApi;
import com.obrenia.culture.utils.DialogUtils;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.bean.ImageBean;
import com.obrenia.helper.luban.OnCompressListener;
import com.obrenia.helper.photo.PhotoHelper;
import com.obrenia.helper.util.AppManager;
import com.obrenia.helper.util.FrescoUtil;
import com.obrenia.helper.util.ImageUtils;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.ToastUtil;
import com.obrenia.helper.util.UriUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    编辑个人资料
 */
public class ModifyUserInfoActivity extends BaseActivity {

    @BindView(R.id.sdv_user)
    SimpleDraweeView sdvUser;
    @BindView(R.id.tv_name)
    MyTextView tvName;
    @BindView(R.id.tv_sex)
    MyTextView tvSex;
    @BindView(R.id.tv_brithday)
    MyTextView tvBrithday;

    /**
     * Created on first use in getPic; onActivityResult and compressFile read its camera file, crop
     * URI and compression from this same instance.
     */
    private PhotoHelper photoHelper;
    // 所需申请的全部权限
    private List<String> permissionList = new ArrayList<>();
    /**
     * Options for the sex dialog; the save step maps the chosen text "男" to "1" and anything else
     * to "2".
     */
    private ArrayList<String> sexList = new ArrayList<>();
    /**
     * Birthday picker built once in initData and shown on each tap of rl_brithday; onDestroy
     * dismisses it and drops the reference.
     */
    private Dialog dlg_date;
    /**
     * Server path of the avatar sent on save. It starts as the stored profile value and is
     * replaced by the first path in an upload reply; when empty, saving is blocked.
     */
    private String headImg;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_modify_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        initTitle2("个人资料", "保存");
        setImmerseStatusBar(this, false, rl_title);
    }

    @Override
    protected void initData() {
        UserBean userBean = JsonKit.parse(SharedPreferencesUtils.getInstance().getString("userData"), UserBean.class);
        FrescoUtil.setImg(this, sdvUser, TextUtils.isEmpty(userBean.getHeadImg()) ? "" : userBean.getHeadImg());
        headImg = userBean.getHeadImg();
        tvName.setText(TextUtils.isEmpty(userBean.getName()) ? "" : userBean.getName());
        // A stored sex of "1" shows as 男 and any other non-empty value shows as 女, which matches
        // the "1"/"2" codes sent on save.
        tvSex.setText(TextUtils.isEmpty(userBean.getSex()) ? "" : (userBean.getSex().equals("1") ? "男" : "女"));
        // Keeps only the text before the first space, so a stored value with a time part after a
        // space shows just its date part.
        tvBrithday.setText(TextUtils.isEmpty(userBean.getBirthday()) ? "" : userBean.getBirthday().split(" ")[0]);
        sexList.add("男");
        sexList.add("女");

        // The null check keeps one dialog per screen; its callback writes the picked string into
        // the birthday view, which the save step later reads.
        if (dlg_date == null) {
            dlg_date = DialogUtils.getInstance().showBirthDialog(this, str -> tvBrithday.setText(str));
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sdv_user:
                getImg();
                break;
            case R.id.rl_name:
                // Passes the current name as the "data" extra; case 101 in onActivityResult puts
                // the returned "data" extra back into tvName.
                startActivityForResult(new Intent(this, ModifyNameActivity.class).putExtra("data", tvName.getText().toString()), 101);
                break;
            case R.id.rl_sex:
                // Only the chosen text is kept and the position argument is ignored; saving
                // converts the text back to a code.
                DialogUtils.getInstance().showBottomDlg(this, "", sexList, (pos, str) -> {
                    tvSex.setText(str);
                });
                break;
            case R.id.rl_brithday:
                if (dlg_date != null) {
                    dlg_date.show();
                }
                break;
            case R.id.tv_right2:
                // Checks run in avatar, name, sex, birthday order and stop at the first empty
                // value, so each tap shows at most one toast.
                if (TextUtils.isEmpty(headImg)) {
                    ToastUtil.showToast(this, "请选择头像");
                    return;
                }
                if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(tvSex.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(tvBrithday.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请选择生日");
                    return;
                }
                // The loading dialog stays up until OnSuccessData cancels it for request code 2.
                DialogUtils.getInstance().show(this);
                // Values are trimmed before sending, and sex "男" becomes "1" while everything else
                // becomes "2"; the trailing 2 is the request code that OnSuccessData matches.
                WebServiceApi.getInstance().updateUserInfoRequest(tvName.getText().toString().trim(),
                        (tvSex.getText().toString().trim().equals("男") ? "1" : "2"), tvBrithday.getText().toString().trim(), headImg, this, this, 2);
                break;
        }
    }

    /**
     * On M and later, runtime permissions are checked first. The picker opens at once only when
     * nothing is missing; otherwise onRequestPermissionsResult opens it after the grant. Earlier
     * versions skip the check.
     */
    private void getImg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            if (getPermission()) {
                // Requests only the permissions that getPermission left in permissionList, under
                // request code 1.
                ActivityCompat.requestPermissions(ModifyUserInfoActivity.this, permissionList.toArray(new String[permissionList.size()]), 1);
            } else {
                getPic();
            }
        } else {
            getPic();
        }
    }

    private void getPic() {
        if (photoHelper == null) {
            photoHelper = new PhotoHelper(this);
        }
        photoHelper.showDlg(1, 1);
    }

    /**
     * Returns true when at least one permission is still missing, meaning a request is needed, and
     * leaves just the missing ones in permissionList. Example: camera granted and storage not
     * granted gives a list of WRITE and READ storage and a result of true.
     */
    private boolean getPermission() {
        permissionList.clear();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionList.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, does nothing. A
                // single denial shows a toast and closes the whole screen instead of just skipping
                // the picker.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "权限被拒,请前往设置开启权限", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                    }
                    getPic();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request, so a cancelled name edit
        // leaves tvName unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoHelper.REQUEST_CAMERA:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoHelper.startPhotoZoom(photoHelper.getUriForFile(photoHelper.getCameraFile()));
                    } else {
                        photoHelper.startPhotoZoom(Uri.fromFile(photoHelper.getCameraFile()));
                    }
                    break;
                case PhotoHelper.REQUEST_ALBUM:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The picked content is first resolved to a file path with a ".png" suffix
                        // and then rewrapped as a shareable URI for the crop step.
                        File file = new File(UriUtil.getFilePathFromURI(this, data.getData(), ".png"));
                        photoHelper.startPhotoZoom(photoHelper.getUriForFile(file));
                    } else {
                        photoHelper.startPhotoZoom(data.getData());
                    }
                    break;
                case PhotoHelper.REQUEST_CROP:
                    // The stream is closed by try-with-resources. An IOException from opening or
                    // closing it shows a read-failure toast, and no upload starts.
                    try (InputStream in = getContentResolver().openInputStream(photoHelper.getCropUri())) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // The file name comes from the current time in yyyyMMdd_HHmmss form, so
                        // crops made in different seconds get different names.
                        String path = ImageUtils.saveAndgetMyBitmap(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), bitmap);
                        // The preview shows the local file at once. headImg changes only after
                        // compression and upload succeed, so saving earlier sends the previous
                        // avatar.
                        FrescoUtil.setImg(this, sdvUser, "file://" + path);
                        compressFile(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(this, "图片读取失败");
                    }
                    break;
                case 101:
                    // Case 101 is the reply from the name screen; its "data" extra becomes the new
                    // name.
                    tvName.setText(data.getStringExtra("data"));
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Compression is followed by upload. A compression error is only logged, and headImg keeps its
     * previous value.
     */
    private void compressFile(String path) {
        // On success the compressed file's absolute path goes to imageRequest. The start callback
        // does nothing, and the final 0 is passed on to PhotoHelper unchanged.
        photoHelper.compressFile(path, new OnCompressListener() {
            @Override
            public void onCompressStart(int cameraType) {

            }

            @Override
            public void onCompressSuccess(File file, int cameraType) {
                Log.e("压缩成功==", file.getAbsolutePath());
                imageRequest(file.getAbsolutePath());
            }

            @Override
            public void onCompressError(Throwable e, int cameraType) {
                Log.e("压缩失败==", e.getMessage());
            }
        }, 0);
    }

    private void imageRequest(String path) {
        // Request code 1 routes the reply to the avatar branch of OnSuccessData.
        WebServiceApi.getInstance().uploadImgRequest(path, this, this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the window it was built on.
        if (dlg_date != null) {
            dlg_date.dismiss();
            dlg_date = null;
        }
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer requestCode) {
        super.OnSuccessData(response, requestCode);
        if (requestCode == 1) {
            List<ImageBean> beans = new ArrayList<>();
            // The reply's listJson is parsed as an ImageBean array, and the first entry's path
            // becomes headImg; with an empty array, get(0) throws IndexOutOfBoundsException.
            beans.addAll(JSONArray.parseArray(response.mapData.listJson, ImageBean.class));
            headImg = beans.get(0).path;
        } else if (requestCode == 2) {
            DialogUtils.getInstance().cancel();
            ToastUtil.showToast(this, "保存成功");
            CultureApplication.getInstance().isRefresh = true;
            onBackPressed();
        }
    }
}
