/*
 * Shows the signed-in account's profile page: avatar, display name, login platform, last login
 * time, phone binding and SMS lock, plus the app's own icon and name. Account data is read from
 * SessionManager through cacheAccountInfo, which fills the shared flags (isPhoneUnbound,
 * isSmsLocked, bindPhoneNumber). showAccountInfo then draws the page from those flags. User
 * actions either call SdkManager directly or open a DialogConfig dialog tagged with a result code
 * (3, 5, 6, 8, 9, 10). This activity is the dialogs' DialogFilter, so accepts, isVisible,
 * isDismissible and apply switch on that code. The HomeView callbacks either chain into the next
 * dialog or log in again and redraw the page.
 */
package com.zenbevo.Login.accountsetting;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zenbevo.Login.BaseActivity;
import com.zenbevo.Login.listener.HomeView;
import com.zenbevo.chat.Utils.GlideOption;
import com.zenbevo.clouddata.AccountData;
import com.zenbevo.dialog.DialogConfig;
import com.zenbevo.dialog.DialogFilter;
import com.zenbevo.dialog.DialogInfo;
import com.zenbevo.helper.AccountUtils;
import com.zenbevo.helper.BitmapUtils;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.helper.TimeUtils;
import com.zenbevo.helper.UnityMessenger;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeData;
import com.zenbevo.oinkey.AppConfig;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.oinkey.SessionManager;
import com.zenbevo.types.DialogType;
import com.zenbevo.types.LoginType;
import com.zenbevo.widget.CircleView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AccountInfoActivity extends BaseActivity implements HomeView, DialogFilter {

    /**
     * Clicking userDetailLayout opens the rename dialog and clicking bindPhoneLayout starts
     * binding or unbinding. smsLockLayout is only shown or hidden.
     */
    private LinearLayout userDetailLayout,
            bindPhoneLayout,
            smsLockLayout;
    private TextView userNameText,
            gameNameText,
            bindPhoneDetailText,
            bindPhoneText,
            lastGameTimeText,
            smsLockText,
            loginTypeText;
    private ImageView gameIcon,
            linkIcon,
            bindPhoneArrow,
            smsLockSwitch;
    private CircleView userIcon;

    /**
     * These flags are derived from the cached AccountData in cacheAccountInfo and read by the
     * click handlers and dialog callbacks, so they are stale until that method runs again.
     * autoBind comes from the launching intent.
     */
    private boolean isPhoneUnbound, isSmsLocked, autoBind;
    private boolean isLoggedIn=false;
    private String bindPhoneNumber, accountId;
    private AccountData accountInfo;

    /**
     * Request codes that tie a permission or activity result back to the step that started it. The
     * two image codes are compile-time constants so they can be switch labels in onActivityResult.
     */
    private final int permissionRequestCode = 1;
    private final int pickImageRequestCode = 99;
    private final int cropImageRequestCode = 100;
    /**
     * Set when a picked image is sent to the cropper and read back when the crop result arrives,
     * because the crop output is written to this file rather than returned in the intent.
     */
    private Uri cropImageUri;
    /**
     * Cleared after the first successful showAccountInfo, so the autoBind shortcut can fire at
     * most once per activity instance.
     */
    private boolean isFirstLoad = true;

    /**
     * True when the launching intent carries FromGame=true. canFinishOnBack also uses it to decide
     * whether Unity is told the page closed.
     */
    @Override
    public boolean isTitleHidden() {
        return getIntent().getBooleanExtra("FromGame", false);
    }

    /**
     * Sets RESULT_OK first where it applies, then notifies Unity only when opened from the game.
     * Returning true lets the base class finish the activity.
     */
    @Override
    protected boolean canFinishOnBack() {
        finishWithBindResult();
        if (isTitleHidden()) {
            UnityMessenger.sendAccountInfoResult();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Chooses the portrait or landscape layout. Every findViewById in initContent expects both
        // layouts to define the same ids.
        return isPortrait() ? R.layout.activity_account_info : R.layout.activity_account_info_horizon;
    }


    @Override
    protected void initContent() {
        setLoadingColor(R.color.Mask);
        autoBind = getIntent().getBooleanExtra("autoBind", false);

        userDetailLayout = (LinearLayout) findViewById(R.id.ll_user_detail);

        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bind_phone);
        smsLockLayout = (LinearLayout) findViewById(R.id.ll_lock_sms);

        userNameText = (TextView) findViewById(R.id.tv_user_name);
        gameNameText = (TextView) findViewById(R.id.tv_game_name);
        bindPhoneDetailText = (TextView) findViewById(R.id.tv_bind_phone_detail);
        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        lastGameTimeText = (TextView) findViewById(R.id.tv_last_game_time);
        smsLockText = (TextView) findViewById(R.id.tv_sms_lock);
        loginTypeText = (TextView) findViewById(R.id.tv_login_type_status);

        gameIcon = (ImageView) findViewById(R.id.iv_game_icon);
        linkIcon = (ImageView) findViewById(R.id.iv_link);
        bindPhoneArrow = (ImageView) findViewById(R.id.iv_bind_phone_arrow);
        smsLockSwitch = (ImageView) findViewById(R.id.iv_sms_lock_switch);
        userIcon = (CircleView) findViewById(R.id.cv_user_icon);

        userDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditNameDialog();
            }
        });

        smsLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the desired new state: when currently locked this asks to unlock, which
                // toggleSmsLock routes to a confirmation dialog.
                toggleSmsLock(!isSmsLocked);
            }
        });

        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While no phone is bound this starts binding (true); otherwise it starts the
                // unbind confirmation (false).
                toggleBindPhone(isPhoneUnbound);
            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The enabled argument is not read; the page state is decided from the cached account. With no
     * cached account and maskEnabled set, it logs in with the session's login id and token. An
     * account whose profile is missing is logged in again with its own mid and mKey. Otherwise the
     * cached account, possibly null, is drawn.
     */
    @Override
    protected void setContentEnabled(boolean enabled) {
        if (accountInfo == null) {
            // Loads from the session only once; after that, only showTitle refreshes accountInfo
            // from the session.
            accountInfo = cacheAccountInfo(SessionManager.getInstance().getCurrentAccount());
        }

        if (maskEnabled && accountInfo == null) {
            loginAccount(SessionManager.getInstance().getLoginId(), SessionManager.getInstance().getLoginToken());
        } else if (accountInfo != null && accountInfo.profile == null) {
            loginAccount(accountInfo.mid, accountInfo.mKey);
        } else {
            showAccountInfo(accountInfo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The granted branch opens the same gallery picker as pickImage. In the denied branch the
        // rationale query's return value is discarded, so the flow simply stops.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, pickImageRequestCode);
            } else {
                ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-stage avatar flow: the gallery result starts a crop activity, and the crop result
        // uploads the image. Other request codes fall through to super only.
        switch (requestCode){
            case pickImageRequestCode:
                if (data != null) {
                    Uri orgUri = data.getData();

                    if(orgUri == null){
                        LogUtil.debug("讀取相冊縮放圖片 ==>> uri爲Null");
                    }

                    // A fresh, empty crop_image.jpg in the external cache dir is the crop target.
                    // An old file is removed first so a stale image cannot be read back.
                    // IOException is only printed.
                    File fIn = new File(getExternalCacheDir(), "crop_image.jpg");
                    try {
                        if (fIn.exists()) {
                            fIn.delete();
                        }
                        fIn.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cropImageUri = Uri.fromFile(fIn);
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(data.getData(), "image/*");
                    // From API 24 the cropper also needs read access to the picked content URI,
                    // granted through the intent flag.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putExtra("crop", "true");
                    intent.putExtra("scale", true);
                    // Requests a square 1:1 crop scaled to 128x128, written to cropImageUri
                    // instead of being returned in the intent, since return-data is false.
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 128);
                    intent.putExtra("outputY", 128);
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("noFaceDetection", true);
                    // Devices without a handler for the crop action throw here; the error is
                    // logged and no upload happens.
                    try {
                        startActivityForResult(intent, cropImageRequestCode);
                    } catch (Exception ex) {
                        Log.i("Unity", ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                break;
            case cropImageRequestCode:
                // The result intent is only checked for null; the image itself is read from
                // cropImageUri, the file the cropper was told to write.
                if (data != null) {
                    ContentResolver imageResolver = getContentResolver();
                    Bitmap dataBuffer = null;
                    if(cropImageUri != null){
                        try (InputStream imageStream = imageResolver.openInputStream(cropImageUri)) {
                            dataBuffer = BitmapFactory.decodeStream(imageStream);
                        } catch (Exception e) {
                            LogUtil.debug("AccountSettingsActivity Photo cut exception : "+e.toString());
                        }
                    }
                    if (dataBuffer != null) {
                        // The decoded crop is passed to BitmapUtils.scaleBitmap with 180,
                        // Base64-encoded, and uploaded for the cached account's mid with "m" as
                        // the final argument.
                        Bitmap imageRemix = BitmapUtils.scaleBitmap(dataBuffer, 180);
                        SdkManager.getInstance().uploadAvatar(accountInfo.mid, BitmapUtils.toBase64(imageRemix), "m");
                        //刪除剪裁過的圖檔
                        try{
                            // The temporary crop file is deleted only after a successful decode; a
                            // delete failure is only logged.
                            File file = new File(cropImageUri.getPath());
                            if (file.exists()) {
                                file.delete();
                            }
                        }catch (Exception e){
                            LogUtil.debug("AccountSettingsActivity File Delete Fail");
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws the page from the account plus the flags set by cacheAccountInfo, so callers pass an
     * account that went through cacheAccountInfo. A null account greys out every action instead.
     */
    private void showAccountInfo(AccountData account) {
        if (account != null) {
            accountInfo = account;
            GlideOption glideOption = new GlideOption();
            glideOption.placeHolder = R.drawable.setting_user_icon;
            glideOption.errorImage = R.drawable.setting_user_icon;
            AccountUtils.showAvatar(account,userIcon.getMainView());
            // Platform name of the session's login type, two tabs, then SigningIn while
            // maskEnabled is set or CanLogin otherwise.
            String loginStatus = new StringBuilder().append(LoginType.getLoginPlatformName(SessionManager.getInstance().getLoginType())).append("\t\t").append(TextHelper.getString(maskEnabled ? R.string.SigningIn : R.string.CanLogin)).toString();
            loginTypeText.setText(loginStatus);
            AccountUtils.showLoginIcon(account,userIcon.getSubView());
            gameIcon.setImageDrawable(AppConfig.getInstance().getAppIcon());
            gameNameText.setText(AppConfig.getInstance().getAppName());

            String accountName = AccountUtils.getDisplayName(account);
            userNameText.setText(accountName);

            String lastGameTime = getString(R.string.LastLoginDate) + "\t:\t\t" + TextHelper.formatDate(account.loginTime);
            lastGameTimeText.setText(lastGameTime);

            // needsPhoneBinding decides whether the phone row is clickable at all. isPhoneUnbound
            // decides which action it offers: bind, with the detail text shown, or cancel binding.
            bindPhoneLayout.setEnabled(AccountUtils.needsPhoneBinding(account));
            bindPhoneText.setTextColor(getResources().getColor(AccountUtils.needsPhoneBinding(account) ? R.color.detailPageDownBtnText : R.color.detailPageDownBtnUnclickText));
            bindPhoneDetailText.setVisibility(isPhoneUnbound ? View.VISIBLE : View.GONE);
            bindPhoneText.setText(getString(isPhoneUnbound ? R.string.BindingPhoneNumberTitle : R.string.CancelBinding));
            bindPhoneArrow.setVisibility(AccountUtils.needsPhoneBinding(account) ? View.VISIBLE : View.GONE);
            // Three link icons: link when binding is possible and no phone is bound, unlink when a
            // phone is bound, and a disabled unlink when needsPhoneBinding is false.
            linkIcon.setBackgroundResource(AccountUtils.needsPhoneBinding(account) ? (isPhoneUnbound ? R.drawable.icon_link : R.drawable.icon_unlink) : R.drawable.icon_unlink_disable);

            // The SMS lock row only appears once a phone is bound. Its switch shows disabled, on
            // (pressed) or off (normal) in that priority.
            smsLockLayout.setVisibility(isPhoneUnbound ? View.GONE : View.VISIBLE);
            smsLockSwitch.setBackgroundResource(isPhoneUnbound ? R.drawable.switch_button_disable : (isSmsLocked ? R.drawable.switch_button_pressed : R.drawable.switch_button_normal));

            // The autoBind intent extra starts binding at once, but only on the first draw, only
            // while no phone is bound and only while maskEnabled is set.
            if(autoBind && isPhoneUnbound && maskEnabled && isFirstLoad){
                toggleBindPhone(true);
            }

            isFirstLoad = false;
        } else {
            disableAccountUi();
        }
    }

    /**
     * Sets RESULT_OK only when the session logged in by phone number and the account still has no
     * bound phone; otherwise the result is left unchanged.
     */
    private void finishWithBindResult() {
        if (isPhoneUnbound && SessionManager.getInstance().getLoginType() == LoginType.PHONE_NUMBER) {
            setResult(RESULT_OK);
        }
    }

    /**
     * Used when no account could be loaded: binding, SMS lock, rename and avatar picking are all
     * made inert and drawn in the neutral colour.
     */
    private void disableAccountUi() {
        bindPhoneLayout.setEnabled(false);
        bindPhoneText.setTextColor(getResources().getColor(R.color.ContentText));
        bindPhoneDetailText.setVisibility(View.GONE);
        bindPhoneArrow.setVisibility(View.GONE);
        linkIcon.setBackgroundResource(R.drawable.icon_unlink_disable);

        smsLockText.setTextColor(getResources().getColor(R.color.ContentText));
        smsLockSwitch.setBackgroundResource(R.drawable.switch_button_disable);
        smsLockSwitch.setClickable(false);

        userDetailLayout.setClickable(false);
        userIcon.setClickable(false);
    }

    /**
     * Only forwards to SdkManager. The page redraws when a HomeView callback such as showTitle
     * runs, not here.
     */
    private void loginAccount(String accountId, String token) {
        SdkManager.getInstance().login(accountId, token);
    }

    /**
     * Derives the shared flags from the account. For example, bindPhoneNumber "" gives
     * isPhoneUnbound = true, and smsLock 255 gives isSmsLocked = true while any other value such
     * as 0 gives false. A null account leaves all flags as they were and returns null.
     */
    private AccountData cacheAccountInfo(AccountData info) {
        if (info != null) {
            isLoggedIn = info.login == 0 ? false : true;
            isPhoneUnbound = TextUtils.isEmpty(info.bindPhoneNumber);
            isSmsLocked = info.smsLock == 255;
            bindPhoneNumber = info.bindPhoneNumber;
            accountId = info.mid;
        }
        return info;
    }

    /**
     * Binding needs the session's IO machine code. When it is null, empty or the literal text
     * "null", onCloseRequested installs this activity as the dialog filter instead of calling
     * bindIoMachineCode. Unbinding is blocked while getPhoneCodeCooldown still has time left; otherwise it
     * asks for confirmation with result code 6, which accepts handles.
     */
    private void toggleBindPhone(boolean isBindPhone) {
        if (isBindPhone) {
            String ioCode = SessionManager.getInstance().getIoMachineCode();
            if(ioCode == null || ioCode.equals("") || ioCode.equals("null")){
                onCloseRequested();
            }else{
                SdkManager.getInstance().bindIoMachineCode(accountInfo.mid, accountInfo.mKey, ioCode);
            }
        } else {
            if (!checkTimeLeft(SessionManager.getInstance().getPhoneCodeCooldown())) {
                return;
            }

            DialogConfig config = new DialogConfig.Builder()
                    .setTitle(TextHelper.getString(R.string.CancelBinding))
                    .setContent(TextHelper.getString(R.string.CancelBindingContent))
                    .setConfirmText(TextHelper.getString(R.string.CancelBinding))
                    .setStyle(DialogType.OK_CANCEL)
                    .setTip("onClickPhoneOnBind")
                    .setResultCode(6)
                    .setListener(this)
                    .build();
            SdkManager.getInstance().showDialog(config);
        }
    }

    /**
     * Does nothing while no phone is bound or while getSmsLockCodeCooldown has time left. Locking calls
     * setSmsLock straight away; unlocking first asks for confirmation with result code 8.
     */
    private void toggleSmsLock(boolean isSmsLock) {
        long timeBack = SessionManager.getInstance().getSmsLockCodeCooldown();

        if (isPhoneUnbound ||
                !checkTimeLeft(timeBack)) {
            return;
        }

        if (isSmsLock) {
            SdkManager.getInstance().setSmsLock(accountInfo.mid, accountInfo.mKey);
        } else {
            DialogConfig config = new DialogConfig.Builder()
                    .setTitle(TextHelper.getString(R.string.CloseLockTitle))
                    .setContent(TextHelper.getString(R.string.CloseLockContent))
                    .setStyle(DialogType.OK_CANCEL)
                    .setTip("onClickUnLockSMS")
                    .setResultCode(8)
                    .setListener(this)
                    .build();
            SdkManager.getInstance().showDialog(config);
        }
    }

    /**
     * Storage permission is requested first when missing; onRequestPermissionsResult then opens
     * the same picker.
     */
    private void pickImage() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, pickImageRequestCode);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    /**
     * A non-positive value means no waiting time remains and the action may go ahead. For example,
     * 0 returns true, while 30 shows the guest warning with 30 and returns false.
     */
    private boolean checkTimeLeft(long timeBack) {
        if (timeBack <= 0) {
            return true;
        } else {
            SdkManager.getInstance().showGuestWarning(timeBack);
            return false;
        }
    }

    /**
     * Pre-fills the rename box with the displayed name. The result comes back as code 10, and
     * isVisible checks its length before accepts sends the rename.
     */
    private void showEditNameDialog() {
        DialogConfig config = new DialogConfig.Builder()
                .setTitle(TextHelper.getString(R.string.ModifyAccountNameTitle))
                .setConfirmText(TextHelper.getString(R.string.Modify))
                .setStyle(DialogType.EDITTEXT_INPUT_NO_TITLE_TEXT)
                .setTip("editName")
                .setResultCode(10)
                .setInputType(1)
                .setInputText(userNameText.getText().toString())
                .setListener(this)
                .build();
        SdkManager.getInstance().showDialog(config);
    }

    @Override
    public boolean accepts(DialogInfo dialogInfo) {
        switch (dialogInfo.getCode()) {
            case 3:
                // Code 3 is the user confirming the number shown by showMessage.
                SdkManager.getInstance().confirmBindPhone(accountInfo.mid, accountInfo.mKey);
                return true;
            case 4:
                if (!TextUtils.isEmpty(dialogInfo.getMessage())) {
                    // Code 4 carries phone data as text that parsePhoneCodeData reads into a
                    // number and region. It is normalised to E.164, for example "912345678" with
                    // region "TW" becomes "+886912345678", and stored in bindPhoneNumber for the
                    // later verify and resend steps.
                    PhoneCodeData data = CloudJsonBuilder.parsePhoneCodeData(dialogInfo.getMessage());
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    Phonenumber.PhoneNumber phoneNumber = null;
                    try {
                        phoneNumber = phoneUtil.parse(data.phoneNumber, data.countryCode);
                    } catch (NumberParseException e) {
                        System.err.println("NumberParseException was thrown: " + e.toString());
                    }

                    bindPhoneNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);

                    SdkManager.getInstance().bindPhone(accountInfo.mid, accountInfo.mKey, bindPhoneNumber, isPhoneUnbound);
                }
                return true;
            case 5:
                // Code 5 is the phone verification dialog from initViews: an empty submission
                // resends the code by calling bindPhone again, and any text is sent as the
                // verification code.
                if (TextUtils.isEmpty(dialogInfo.getMessage())) {
                    SdkManager.getInstance().bindPhone(accountInfo.mid, accountInfo.mKey, bindPhoneNumber, isPhoneUnbound);
                    return true;
                } else {
                    SdkManager.getInstance().verifyPhoneCode(accountInfo.mid, accountInfo.mKey, dialogInfo.getMessage(), isPhoneUnbound);
                }
                return false;
            case 6:
                // Code 6 is the unbind confirmation. It reuses bindPhone with the stored number,
                // and isPhoneUnbound is false on this path.
                if(!bindPhoneNumber.equals("")){
                    SdkManager.getInstance().bindPhone(accountInfo.mid, accountInfo.mKey, bindPhoneNumber, isPhoneUnbound);
                }
                return true;
            case 8:
                SdkManager.getInstance().setSmsLock(accountInfo.mid, accountInfo.mKey);
                return true;
            // Code 9 is the SMS-lock verification dialog from showEmpty: an empty submission calls
            // the two-argument setSmsLock again, and any text goes to the three-argument overload
            // as the code.
            case 9:
                if (TextUtils.isEmpty(dialogInfo.getMessage())) {
                    SdkManager.getInstance().setSmsLock(accountInfo.mid, accountInfo.mKey);
                    return true;
                } else {
                    SdkManager.getInstance().setSmsLock(accountInfo.mid, accountInfo.mKey, dialogInfo.getMessage());
                }
                return false;
            case 10:
                // Code 10 sends the new name, already length-checked in isVisible, for the cached
                // account's mid with "m" as the final argument.
                SdkManager.getInstance().updateAccountName(accountInfo.mid, dialogInfo.getMessage(), "m");
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isDismissible(DialogInfo dialogInfo) {
        // Dismissing the code-3 bind confirmation still calls onCloseRequested, which installs
        // this activity as the dialog filter when no waiting time remains. Every dialog is allowed
        // to dismiss.
        if (dialogInfo.getCode() == 3) {
            onCloseRequested();
        }
        return true;
    }

    @Override
    public void apply(DialogInfo dialogInfo) {
        switch (dialogInfo.getCode()) {
            case 5:
                SessionManager.getInstance().selectAccount(TimeUtils.getFutureTimeMillis(dialogInfo.getLevel()));
                break;
            case 9:
                SessionManager.getInstance().setPrivacyVersion(TimeUtils.getFutureTimeMillis(dialogInfo.getLevel()));
                // no break
            default:
                break;
        }
    }

    @Override
    public boolean isVisible(DialogInfo info) {
        switch (info.getCode()) {
            case 4:
                // Code 4 is accepted only when the parsed phone data reports a valid number.
                boolean validate = CloudJsonBuilder.parsePhoneCodeData(info.getMessage()).isValidNumber();
                if (!validate) {
                    DialogConfig config = new DialogConfig.Builder()
                            .setTitle(TextHelper.getString(R.string.OccurError))
                            .setContent(TextHelper.getString(R.string.PhoneNumberFormatError))
                            .setStyle(DialogType.OK)
                            .setTip("PhoneNoReasonable")
                            .setListener(this)
                            .build();
                    SdkManager.getInstance().showDialog(config);
                }
                return validate;
            case 10:
                // A name must be 1 to 20 characters. For example, length 21 shows ExceedLength and
                // length 0 shows NotNamed, and both return false. The message is read without a
                // null check, so code 10 always carries text.
                int textLength = info.getMessage().length();
                String errorDetail = TextHelper.getString(textLength > 20 ? R.string.ExceedLength : R.string.NotNamed);
                if (textLength > 20 || textLength == 0) {
                    DialogConfig config = new DialogConfig.Builder()
                            .setTitle(TextHelper.getString(R.string.OccurError))
                            .setContent(errorDetail)
                            .setStyle(DialogType.OK)
                            .setTip("Error")
                            .setListener(this)
                            .build();
                    SdkManager.getInstance().showDialog(config);
                    return false;
                } else {
                    return true;
                }
            default:
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set after super.onBackPressed has started finishing, unlike
        // canFinishOnBack, which sets it first.
        super.onBackPressed();
        finishWithBindResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the session ended up not logged in, an empty id is passed to selectAccount when the
        // page is destroyed.
        if (!SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().selectAccount("");
        }
    }

    /**
     * Opens the phone verification dialog for bindPhoneNumber with a resend countdown. Its result
     * code 5 routes submissions to accepts and apply.
     */
    @Override
    public void initViews() {
        boolean isBindPhone = isPhoneUnbound;
        DialogConfig config = new DialogConfig.Builder()
                .setTitle(TextHelper.getString(R.string.VerificationCodeSetTitle))
                .setContent(String.format(TextHelper.getString(R.string.VerificationCodeContent), new StringBuilder().append("\n").append(bindPhoneNumber).toString()))
                .setStyle(DialogType.VERIFY_CODE)
                .setTip("showPhoneVerifyDialog")
                .setResultCode(5)
                .setHint(TextHelper.getString(R.string.VerificationCodeSetContent))
                .setCountdownEnabled(true)
                .setListener(this)
                .build();
        SdkManager.getInstance().showDialog(config);
    }

    @Override
    public void showEmpty() {
        boolean showLockTip = isSmsLocked;
        DialogConfig config = new DialogConfig.Builder()
                .setTitle(TextHelper.getString(R.string.VerificationCodeSetTitle))
                .setContent(String.format(TextHelper.getString(R.string.VerificationCodeContent), new StringBuilder().append("\n").append(bindPhoneNumber).toString()))
                .setStyle(DialogType.VERIFY_CODE)
                .setTip("askSMSVerifyDialog")
                .setResultCode(9)
                .setHint(TextHelper.getString(R.string.VerificationCodeSetContent))
                .setCountdownEnabled(true)
                .setListener(this)
                .build();
        SdkManager.getInstance().showDialog(config);
    }

    @Override
    public void onCloseRequested() {
        if (!checkTimeLeft(SessionManager.getInstance().getPhoneCodeCooldown())) {
            return;
        }
        SdkManager.getInstance().setFilter((DialogFilter) this);
    }

    @Override
    public void showMessage(String phoneNumber) {
        DialogConfig config = new DialogConfig.Builder()
                .setTitle(TextHelper.getString(R.string.BindingPhoneNumberTitle))
                .setContent(String.format(TextHelper.getString(R.string.BindingPhoneNumberContent), phoneNumber))
                .setStyle(DialogType.OK_CANCEL)
                .setConfirmText(TextHelper.getString(R.string.Binding))
                .setTip("askUserBindThisPhoneDialog")
                .setResultCode(3)
                .setListener(this)
                .build();
        SdkManager.getInstance().showDialog(config);
    }

    @Override
    public void hideLoading() {
        loginAccount(accountInfo.mid, accountInfo.mKey);
    }

    @Override
    public void showDetail(final AccountData detail) {
        // The callback may arrive off the main thread, so the login is posted to the UI thread
        // with the returned account's mid and mKey.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginAccount(detail.mid, detail.mKey);
            }
        });
    }

    @Override
    public void showTitle(String response) {
        // Re-reads the session's current account so the flags and page reflect the latest binding
        // or lock state, then sets RESULT_OK.
        showAccountInfo(cacheAccountInfo(SessionManager.getInstance().getCurrentAccount()));
        setResult(RESULT_OK);
    }

    /**
     * Returning true asks the base class to inflate the layout again, which getLayoutId picks by
     * orientation.
     */
    @Override
    protected boolean shouldReinflate() {
        return true;
    }
}
