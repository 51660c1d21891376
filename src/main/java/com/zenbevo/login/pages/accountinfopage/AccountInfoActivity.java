/*
 * Account detail screen: it shows the current account's avatar, name, login type, last login date,
 * phone-binding state and SMS-lock switch, and starts the edit actions. refreshData takes the
 * account from OinKeyLoginHelper, derives the phone and lock flags with updateAccountFlags, and
 * either renders it or asks LoginManagerSingleton to reload it when it is missing or has no
 * profile. Later results come back through the AccountView and ResultCallback methods. The
 * package-private fields are shared with the click listeners and AvatarTarget. Changing the avatar
 * runs a permission request, a gallery pick, a 1:1 crop into a cache file, a Glide load, then an
 * upload in AvatarTarget.
 */
package com.zenbevo.login.pages.accountinfopage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.pages.BaseActivity;
import com.zenbevo.login.views.AccountView;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.permission.ui.PermissionDialog;
import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.sdks.callback.ResultCallback;
import com.zenbevo.sdks.verify.VerifyResult;
import com.zenbevo.sdks.verify.VerifyState;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.widget.CircleView;

import java.io.File;
import java.io.IOException;

public class AccountInfoActivity extends BaseActivity implements AccountView, ResultCallback {
  /**
   * Loaded lazily in refreshData and kept across recreating rotations. The listeners read it
   * without null checks; when it is null, disableControls turns off all four of their views.
   */
  AccountData accountData;
  /**
   * File Uri the crop activity writes to; read again by the crop result branch and by
   * AvatarTarget, which deletes the file.
   */
  Uri cropImageUri;
  String bindPhoneNumber;
  /**
   * These flags and bindPhoneNumber are set only by updateAccountFlags; a null account leaves
   * their previous values in place.
   */
  boolean isSmsLocked;
  boolean isPhoneUnbound;
  TextView userNameView;
  private PermissionDialog permissionDialog;
  /**
   * permissionRequestCode is matched against VerifyResult.getCode() in onResult; the other two
   * codes separate the gallery pick from the crop in onActivityResult.
   */
  final private int permissionRequestCode = 0x01;
  final private int pickImageRequestCode = 99;
  final private int cropImageRequestCode = 100;
  /**
   * From the autoBind intent extra; together with isFirstLoad it starts binding a phone
   * automatically on the first render only.
   */
  private boolean autoBind;
  private TextView gameNameView;
  private TextView loginTypeView;
  private TextView lastGameTimeView;
  private TextView bindPhoneView;
  private TextView bindPhoneDetailView;
  private TextView smsLockView;
  private ImageView linkView;
  private ImageView gameIconView;
  private ImageView bindPhoneArrow;
  private ImageView smsLockSwitch;
  private CircleView userIconView;
  private LinearLayout userDetailLayout;
  private LinearLayout bindPhoneLayout;
  private LinearLayout smsLockLayout;
  private boolean isFirstLoad = true;

  @Override
  protected final boolean shouldFinishOnBack() {
    LoginManagerSingleton.getInstance();
    PrivacyManager.reportActionEvent(getString(getIntent().getBooleanExtra("FromGame", false) ? R.string.action_btn_leave_account_detail_from_game : R.string.action_btn_leave_account_detail));
    if (isPhoneUnbound && OinKeyLoginHelper.getInstance().getLoginType() == LoginType.PHONE_NUMBER) {
      setResult(RESULT_OK);
    }
    return true;
  }

  @Override
  protected final int getLayoutId() {
    // Portrait and landscape use different layouts; because isRecreateOnRotate returns true, this
    // is asked again after each rotation.
    if (isPortrait()) {
      return R.layout.activity_account_info;
    } else {
      return R.layout.activity_account_info_horizon;
    }
  }

  @Override
  protected final void initViews() {
    // Replaces the base default mask colour for this screen's loading overlay.
    setLoadingBackgroundColor(R.color.Mask);
    autoBind = getIntent().getBooleanExtra("autoBind", false);
    userDetailLayout = findViewById(R.id.ll_user_detail);
    bindPhoneLayout = findViewById(R.id.ll_bind_phone);
    smsLockLayout = findViewById(R.id.ll_lock_sms);
    userNameView = findViewById(R.id.tv_user_name);
    gameNameView = findViewById(R.id.tv_game_name);
    bindPhoneDetailView = findViewById(R.id.tv_bind_phone_detail);
    bindPhoneView = findViewById(R.id.tv_bind_phone);
    lastGameTimeView = findViewById(R.id.tv_last_game_time);
    smsLockView = findViewById(R.id.tv_sms_lock);
    loginTypeView = findViewById(R.id.tv_login_type_status);
    gameIconView = findViewById(R.id.iv_game_icon);
    linkView = findViewById(R.id.iv_link);
    bindPhoneArrow = findViewById(R.id.iv_bind_phone_arrow);
    smsLockSwitch = findViewById(R.id.iv_sms_lock_switch);
    userIconView = findViewById(R.id.cv_user_icon);
    // Plain click listeners, unlike the debounced title-bar buttons in BaseActivity, so repeated
    // taps each fire.
    userDetailLayout.setOnClickListener(new EditNameClickListener(this));
    smsLockSwitch.setOnClickListener(new SmsLockClickListener(this));
    bindPhoneLayout.setOnClickListener(new BindPhoneClickListener(this));
    userIconView.setOnClickListener(new AvatarClickListener(this));
    LoginManagerSingleton.getInstance();
    PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_account_detail_page));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  /**
   * Rotation re-inflates the layout for the new orientation and reruns initViews; accountData
   * survives, so refreshData redraws without fetching again.
   */
  @Override
  protected final boolean isRecreateOnRotate() {
    return true;
  }

  @Override
  protected final void refreshData(boolean isPortrait) {
    // Example: on first entry accountData is null, so the current account is read. Logged in but
    // still null: reload with the access and refresh tokens. Present but profile null: reload with
    // mid and mKey and return without drawing. Otherwise draw; a null account while logged out
    // ends in disableControls.
    if (accountData == null) {
      accountData = updateAccountFlags(OinKeyLoginHelper.getInstance().getCurrentAccount());
    }
    if (isLoggedIn && null == accountData) {
      refreshAccount(OinKeyLoginHelper.getInstance().getLoginMid(), OinKeyLoginHelper.getInstance().getLoginMKey());
    } else {
      if (null != accountData && null == accountData.profile) {
        refreshAccount(accountData.mid, accountData.mKey);
        return;
      }
      showAccountData(accountData);
    }
  }

  @Override
  public final void onResult(VerifyResult result) {
    // Only the storage permission request is handled here; results with other codes are ignored.
    if (result.getCode() == permissionRequestCode) {
      if (result.isAllGranted()) {
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(getString(R.string.action_btn_edit_photo));
        // Gallery pick limited to images; the chosen Uri comes back in onActivityResult under
        // pickImageRequestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickImageRequestCode);
      } else {
        VerifyState verifyState = result.getStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (verifyState == null || !verifyState.shouldShowRationale()) {
          if (permissionDialog == null) {
            permissionDialog = new PermissionDialog();
          }
          permissionDialog.show(getFragmentManager(), "permission");
        }
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case pickImageRequestCode:
        if (data != null) {
          Uri uri = data.getData();
          if (uri == null) {
            Logger.log("讀取相冊縮放圖片 ==>> uri爲Null");
          }
          // The output file in the external cache is deleted and recreated so every crop starts
          // from an empty file at the same path; an IOException is only printed.
          File outFile = new File(getExternalCacheDir(), "crop_image.jpg");
          try {
            if (outFile.exists()) {
              outFile.delete();
            }
            outFile.createNewFile();
          } catch (IOException e) {
            e.printStackTrace();
          }
          cropImageUri = Uri.fromFile(outFile);
          Intent cropIntent = new Intent("com.android.camera.action.CROP");
          cropIntent.setDataAndType(data.getData(), "image/*");
          // On API 24 and above the crop activity is granted read access to the picked content
          // Uri.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          }
          cropIntent.putExtra("crop", "true");
          cropIntent.putExtra("scale", true);
          // Square crop scaled to 128 by 128; return-data false makes the crop write the image to
          // cropImageUri instead of returning it in the result intent.
          cropIntent.putExtra("aspectX", 1);
          cropIntent.putExtra("aspectY", 1);
          cropIntent.putExtra("outputX", 128);
          cropIntent.putExtra("outputY", 128);
          cropIntent.putExtra("return-data", false);
          cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
          cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
          cropIntent.putExtra("noFaceDetection", true);
          // No activity may handle the crop action on a device; the exception is logged and no
          // avatar update follows.
          try {
            startActivityForResult(cropIntent, cropImageRequestCode);
          } catch (Exception exception) {
            Log.i("Unity", exception.getMessage());
            exception.printStackTrace();
          }
        }
        break;
      case cropImageRequestCode:
        if (cropImageUri != null) {
          // The crop always lands in the same file, so a time-based signature gives each load a
          // new cache key and Glide does not hand back the previous avatar.
          RequestOptions options = new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()));
          Glide.with(this).applyDefaultRequestOptions(options).asBitmap().load(cropImageUri).into(new AvatarTarget(this));
        }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void showAccountData(AccountData data) {
    if (data != null) {
      accountData = data;
      AccountHelper.setAvatar(data, userIconView.getMainView());
      String loginType = OinKeyLoginHelper.getInstance().getLoginType().getName();
      String signIn = TextResolver.getString(isLoggedIn ? R.string.SigningIn : R.string.CanLogin);
      loginTypeView.setText(loginType + "\t\t" + signIn);
      AccountHelper.setAccountIcon(data, userIconView.getSubView());
      gameIconView.setImageDrawable(OinKeyConfig.getInstance().getAppIcon());
      gameNameView.setText(OinKeyConfig.getInstance().getAppName());
      String name = AccountHelper.getDisplayName(data);
      userNameView.setText(name);
      String lastPlayHint = getString(R.string.LastLoginDate) + "\t:\t\t" + TextResolver.formatDate(data.loginTime);
      lastGameTimeView.setText(lastPlayHint);
      // shouldBindPhone decides whether the phone row is usable and drives its enabled state, text
      // colour, arrow and link icon. Example: usable and unbound shows icon_link, usable and bound
      // shows icon_unlink, not usable shows icon_unlink_disable.
      bindPhoneLayout.setEnabled(AccountHelper.shouldBindPhone(data));
      bindPhoneView.setTextColor(getResources().getColor(AccountHelper.shouldBindPhone(data) ? R.color.detailPageDownBtnText : R.color.detailPageDownBtnUnclickText));
      bindPhoneDetailView.setVisibility(isPhoneUnbound ? View.VISIBLE : View.GONE);
      bindPhoneView.setText(getString(isPhoneUnbound ? R.string.BindingPhoneNumberTitle : R.string.CancelBinding));
      bindPhoneArrow.setVisibility(AccountHelper.shouldBindPhone(data) ? View.VISIBLE : View.GONE);
      linkView.setBackgroundResource(AccountHelper.shouldBindPhone(data) ? (isPhoneUnbound ? R.drawable.icon_link : R.drawable.icon_unlink) : R.drawable.icon_unlink_disable);
      // The SMS lock row appears only when a phone is bound; the switch then shows pressed when
      // locked and normal otherwise.
      smsLockLayout.setVisibility(isPhoneUnbound ? View.GONE : View.VISIBLE);
      smsLockSwitch.setBackgroundResource(isPhoneUnbound ? R.drawable.switch_button_disable : isSmsLocked ? R.drawable
          .switch_button_pressed : R.drawable.switch_button_normal);
      // The automatic bind runs once per activity instance, because isFirstLoad is cleared after
      // the first non-null render, rotations included.
      if (autoBind && isPhoneUnbound && isLoggedIn && isFirstLoad) {
        bindOrUnbindPhone(true);
      }
      isFirstLoad = false;
    } else {
      disableControls();
    }
  }

  private void disableControls() {
    bindPhoneLayout.setEnabled(false);
    bindPhoneView.setTextColor(getResources().getColor(R.color.ContentText));
    bindPhoneDetailView.setVisibility(View.GONE);
    bindPhoneArrow.setVisibility(View.GONE);
    linkView.setBackgroundResource(R.drawable.icon_unlink_disable);
    smsLockView.setTextColor(getResources().getColor(R.color.ContentText));
    smsLockSwitch.setBackgroundResource(R.drawable.switch_button_disable);
    smsLockSwitch.setClickable(false);
    userDetailLayout.setClickable(false);
    userIconView.setClickable(false);
  }

  /**
   * Static so UpdateAccountRunnable can call it; it only starts a reload through
   * LoginManagerSingleton with the given mid and key.
   */
  static void refreshAccount(String mid, String token) {
    LoginManagerSingleton.getInstance().fetchAccountInfo(mid, token);
  }

  private AccountData updateAccountFlags(AccountData data) {
    if (data != null) {
      isPhoneUnbound = !AccountHelper.hasBindPhone(data);
      isSmsLocked = AccountHelper.isSmsLocked(data);
      bindPhoneNumber = data.bindPhoneNumber;
    }
    return data;
  }

  /**
   * Binding with a machine code that is non-empty and not the literal text "null" goes through
   * findPhoneByMachineCode; otherwise onConfirm requests a bind code. The bind event is reported in both
   * cases. Unbinding opens the unbind dialog with the stored phone number.
   */
  final void bindOrUnbindPhone(boolean bind) {
    if (bind) {
      String machineCode = OinKeyLoginHelper.getInstance().getIoMachineCode();
      if (!TextUtils.isEmpty(machineCode) && !machineCode.equals("null")) {
        LoginManagerSingleton.getInstance().findPhoneByMachineCode(accountData.mid, accountData.mKey, machineCode);
      } else {
        onConfirm();
      }
      LoginManagerSingleton.getInstance();
      PrivacyManager.reportActionEvent(getString(R.string.action_btn_bind_phone));
    } else {
      LoginManagerSingleton.getInstance().showUnbindPhoneDialog(accountData.mid, accountData.mKey, bindPhoneNumber);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after the base teardown; when no tokens remain, selectAccount is called with an empty
    // string.
    if (!OinKeyLoginHelper.getInstance().isLoggedIn()) {
      OinKeyLoginHelper.getInstance().selectAccount("");
    }
  }

  @Override
  public final void onConfirm() {
    LoginManagerSingleton.getInstance().bindPhone(accountData.mid, accountData.mKey);
  }

  @Override
  public final void onError() {
    onConfirm();
  }

  @Override
  public final void onRetry() {
    refreshAccount(accountData.mid, accountData.mKey);
  }

  @Override
  public final void showAccount(AccountData account) {
    // May be called off the main thread, so the work is posted with runOnUiThread.
    runOnUiThread(new UpdateAccountRunnable(this, account));
  }

  @Override
  public final void onCancel() {
    // Rereads the current account and recomputes the flags before drawing, then reports RESULT_OK
    // to the caller.
    showAccountData(updateAccountFlags(OinKeyLoginHelper.getInstance().getCurrentAccount()));
    setResult(RESULT_OK);
  }
}
