/*
 * Turns account and login callbacks into UI actions for LoginPresenter. Progress goes through the
 * static LoginHandler.pageListener, errors go to dialogs on the top activity from ActivityStack,
 * and events go through owner.reportEvent. Prompts are DialogManager dialogs with owner as
 * callback, so their request codes (1, 3, 5, 15) route the user's answer back to the presenter.
 * Login, account and device state lives in the OinKeyLoginHelper singleton, which these callbacks
 * read, clear or fill before opening pages.
 */
package com.zenbevo.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.zenbevo.login.callbacks.AccountListener;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.views.DeviceDataView;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.login.pages.accountpage.AccountPageActivity;
import com.zenbevo.login.pages.devicepage.DevicePageActivity;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.serializables.AccountsResult;
import com.zenbevo.serializables.DeviceDataResult;
import com.zenbevo.serializables.DeviceResult;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginHandlerFactory;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.sdk.util.ErrorDialogs;
import com.zenbevo.sdk.util.ReplyMessages;
import com.zenbevo.sdk.util.SdkChecks;
import com.zenbevo.sdk.util.TextResolver;

final class LoginEventHandler implements AccountListener {
  /**
   * Presenter that receives event reports and dialog results, and runs follow-up requests such as
   * profile fetches and account login.
   */
  final LoginPresenter owner;

  LoginEventHandler(final LoginPresenter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void showLoading() {
    // pageListener is a static field shared with the other handlers; when no page has registered
    // it is null and the progress call is skipped.
    if (LoginHandler.pageListener != null) {
      LoginHandler.pageListener.showProgress(true);
    }
  }

  @Override
  public final void hideLoading() {
    if (LoginHandler.pageListener != null) {
      LoginHandler.pageListener.showProgress(false);
    }
  }

  @Override
  public final void onLoginErrorCode(final int errorCode) {
    // The type comes from the current third party here, while onLoginSuccess reads
    // getLoginType(), so the two messages can name different login types.
    final LoginType loginType = LoginType.getLoginType(OinKeyLoginHelper.getInstance().getCurrentThirdParty());
    final OinKeyLoginHelper.LoginMode loginMode = OinKeyLoginHelper.getInstance().getLoginMode();
    final StringBuilder message = new StringBuilder();
    int id = -1;
    // Each listed login type maps to its own failure string resource.
    switch (loginType) {
      case FACEBOOK:
        id = R.string.event_login_facebook_failed;
        break;
      case IMMEDIATELY:
        id = R.string.event_login_guest_failed;
        break;
      case GOOGLE:
        id = R.string.event_login_google_failed;
        break;
      case TWITTER:
        id = R.string.event_login_twitter_failed;
        break;
      case GAME_CENTER:
        id = R.string.event_login_gamecenter_failed;
        break;
      case APPLE:
        id = R.string.event_login_apple_failed;
        break;
      case PHONE_NUMBER:
        id = R.string.event_login_phone_failed;
        break;
    }
    message.append(TextResolver.getString(id));
    // The mode adds a suffix to the event text; for example, a FACEBOOK failure in AUTO mode
    // reports the Facebook failure text followed by the auto-login text as one string, while
    // NORMAL mode adds nothing.
    if (loginMode == OinKeyLoginHelper.LoginMode.AUTO) {
      message.append(TextResolver.getString(R.string.event_auto_login));
    } else if (loginMode == OinKeyLoginHelper.LoginMode.FAST) {
      message.append(TextResolver.getString(R.string.event_fast_login));
    }
    owner.reportEvent(message.toString());

    // The error dialog is shown after the event has been reported.
    ErrorDialogs.showErrorCode(ActivityStack.getInstance().getTopActivity(), errorCode);

    // The cloud error reply is sent only when the remember-account setting is on.
    if (OinKeyConfig.getInstance().isRememberAccount()) {
      ReplyMessages.sendCloudError(errorCode);
    }
  }

  @Override
  public final void onRetry() {
    ErrorDialogs.showErrorMessage(
        ActivityStack.getInstance().getTopActivity(),
        TextResolver.getString(R.string.CheckNetWorkError));
  }

  @Override
  public final void showSmsLockError(final int errorCode) {
    ErrorDialogs.showErrorCode(ActivityStack.getInstance().getTopActivity(), errorCode);

    owner.reportEvent(TextResolver.getString(R.string.event_sms_verify_failed));
  }

  @Override
  public final void showSmsUnlockError(final int errorCode) {
    ErrorDialogs.showErrorCode(ActivityStack.getInstance().getTopActivity(), errorCode);

    owner.reportEvent(TextResolver.getString(R.string.event_unsms_verify_failed));
  }

  @Override
  public final void showBindPhoneError(final int errorCode) {
    ErrorDialogs.showErrorCode(ActivityStack.getInstance().getTopActivity(), errorCode);

    owner.reportEvent(TextResolver.getString(R.string.event_bind_phone_failed));
  }

  @Override
  public final void showPhoneError(final int errorCode) {
    // Only code 10 is handled: the stored machine code is cleared and the phone dialog opens
    // again; other codes do nothing here.
    switch (errorCode) {
      case 10:
        OinKeyLoginHelper.getInstance().saveIoMachineCode(null);
        LoginPresenter.popUpPhoneDialog();
        break;
    }
  }

  @Override
  public final void onCodeError(final int errorCode) {
    ErrorDialogs.showErrorCode(ActivityStack.getInstance().getTopActivity(), errorCode);
  }

  @Override
  public final void onSessionExpired() {
    // The handler is looked up by the stored login type. Guest logins lose their saved key, phone
    // logins lose their machine code, and any other method is stopped. Login state is cleared in
    // every case, even when no handler is found.
    final LoginMethod loginMethod = LoginHandlerFactory.getInstance().getHandler(OinKeyLoginHelper.getInstance().getLoginType());
    if (loginMethod != null) {
      switch (loginMethod.getLoginType()) {
        case IMMEDIATELY:
        {
          OinKeyLoginHelper.getInstance().saveImmediatelyKey(null);
        }
        break;
        case PHONE_NUMBER:
        {
          OinKeyLoginHelper.getInstance().saveIoMachineCode(null);
        }
        break;
        default:
        {
          loginMethod.stop();
        }
      }
    }
    OinKeyLoginHelper.getInstance().clearLoginState();
  }

  @Override
  public final void showUnbindPhoneError(final int errorCode) {
    ErrorDialogs.showErrorCode(ActivityStack.getInstance().getTopActivity(), errorCode);

    owner.reportEvent(TextResolver.getString(R.string.event_unbind_phone_failed));
  }

  @Override
  public final void showPhoneNumber(final String mid, final String mkey, final String phoneNumber) {
    // mid and mkey travel in this intent with request code 3 to the dialog, whose callback is
    // owner, so the bind confirmation carries the account it belongs to.
    final Intent intent = new Intent();
    intent.putExtra("mid", mid);
    intent.putExtra("mkey", mkey);
    DialogManager.create(ActivityStack.getInstance().getTopActivity())
        .setTitle(TextResolver.getString(R.string.BindingPhoneNumberTitle))
        .setMessage(String.format(TextResolver.getString(R.string.BindingPhoneNumberContent), phoneNumber))
        .setType(DialogType.OK_CANCEL)
        .setConfirmText(TextResolver.getString(R.string.Binding))
        .setTag("askUserBindThisPhoneDialog")
        .setRequestCode(3, intent)
        .setCallback(owner)
        .show();
  }

  /**
   * This callback and the next two share one shape: close the top dialog, refresh the account page,
   * then log an event. Only the event string differs.
   */
  @Override
  public final void onSmsUnlocked() {
    DialogManager.dismissTop();
    LoginPresenter.refreshAccountPage();

    owner.reportEvent(TextResolver.getString(R.string.event_unsms_verify_success));
  }

  @Override
  public final void onPhoneUnbound() {
    DialogManager.dismissTop();
    LoginPresenter.refreshAccountPage();

    owner.reportEvent(TextResolver.getString(R.string.event_unbind_phone_success));
  }

  @Override
  public final void onSmsLocked() {
    DialogManager.dismissTop();
    LoginPresenter.refreshAccountPage();

    owner.reportEvent(TextResolver.getString(R.string.event_sms_verify_success));
  }

  @Override
  public final void onSmsSent(final String phoneNumber) {
    // The current dialog closes and a screen event is logged before the code-entry dialog opens.
    DialogManager.dismissTop();
    LoginManagerSingleton.getInstance();
    PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_enter_verify_code));
    // Request code 5 marks this as the phone-binding code entry, as distinct from the login code
    // entry (code 1) in onCodeRequired; the newline puts the number on its own line.
    DialogManager.create(ActivityStack.getInstance().getTopActivity())
        .setTitle(TextResolver.getString(R.string.VerificationCodeSetTitle))
        .setMessage(String.format(TextResolver.getString(R.string.VerificationCodeContent), "\n" + phoneNumber))
        .setType(DialogType.VERIFY_CODE)
        .setTag("smsVerify")
        .setRequestCode(5)
        .setHint(TextResolver.getString(R.string.VerificationCodeSetContent))
        .enableCountdown()
        .setCallback(owner)
        .show();
  }

  @Override
  public final void onMachineCodeBound(final AccountsResult result) {
    DialogManager.dismissTop();
    // Only the first account in the result is shown on the page.
    LoginPresenter.showAccountOnPage(result.arrAccountData.get(0));
  }

  @Override
  public final void onBindConfirm(final String mid, final String mkey, final String phoneNumber) {
    // true selects the bind flavour of the two-factor dialog; onUnbindConfirm passes false.
    owner.showSms2FADialog(mid, mkey, phoneNumber, true);
  }

  @Override
  public final void onUnbindConfirm(final String mid, final String mkey, final String phoneNumber) {
    owner.showSms2FADialog(mid, mkey, phoneNumber, false);
  }

  @Override
  public final void onDevicesLoaded(final DeviceResult result) {
    // A null or empty list shows the NoDeviceList message, and nothing is stored.
    if (result.arrDeviceData == null || result.arrDeviceData.size() == 0) {
      ErrorDialogs.showErrorMessage(
          ActivityStack.getInstance().getTopActivity(),
          TextResolver.getString(R.string.NoDeviceList));
    } else {
      // The result is stored on the helper before DevicePageActivity starts;
      // overridePendingTransition(0, 0) turns off the transition animation.
      OinKeyLoginHelper.getInstance().setDeviceResult(result);
      final Activity activity = ActivityStack.getInstance().getTopActivity();
      if (activity != null) {
        final Intent intent = new Intent(activity, DevicePageActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
      }
    }
  }

  @Override
  public final void onDeviceDeleted(final DeviceDataResult result) {
    // The result reaches the page only when the current listener is a DeviceDataView; otherwise it
    // is dropped.
    if (LoginHandler.pageListener instanceof DeviceDataView) {
      ((DeviceDataView) LoginHandler.pageListener).showDeviceData(result);
    }
  }

  @Override
  public final void onLoginSuccess() {
    final LoginType loginType = OinKeyLoginHelper.getInstance().getLoginType();
    final OinKeyLoginHelper.LoginMode loginMode = OinKeyLoginHelper.getInstance().getLoginMode();
    final StringBuilder message = new StringBuilder();
    int id = -1;
    switch (loginType) {
      case FACEBOOK:
        id = R.string.event_login_facebook_success;
        break;
      case GOOGLE:
        id = R.string.event_login_google_success;
        break;
      case APPLE:
        id = R.string.event_login_apple_success;
        break;
      case GAME_CENTER:
        id = R.string.event_login_gamecenter_success;
        break;
      case TWITTER:
        id = R.string.event_login_twitter_success;
        break;
      case IMMEDIATELY:
        id = R.string.event_login_guest_success;
        break;
      case PHONE_NUMBER:
        id = R.string.event_login_phone_success;
        break;
    }
    // As in onLoginErrorCode, the event is the type text plus an AUTO or FAST suffix.
    message.append(TextResolver.getString(id));
    if (loginMode == OinKeyLoginHelper.LoginMode.AUTO) {
      message.append(TextResolver.getString(R.string.event_auto_login));
    } else if (loginMode == OinKeyLoginHelper.LoginMode.FAST) {
      message.append(TextResolver.getString(R.string.event_fast_login));
    }
    owner.reportEvent(message.toString());

    // After the event is reported, the top dialog closes, resetTimes is called on the helper, and
    // every activity on the stack is finished.
    DialogManager.dismissTop();
    OinKeyLoginHelper.getInstance().resetTimes();
    ActivityStack.getInstance().finishAll(false);
  }

  @Override
  public final void onAccountInfo(final AccountsResult result) {
    // A null or empty list is ignored; otherwise only the first account is stored, and its profile
    // is fetched by mid.
    if (result.arrAccountData != null && result.arrAccountData.size() > 0) {
      OinKeyLoginHelper.getInstance().updateAccount(result.arrAccountData.get(0));
      owner.getCloudProfile(result.arrAccountData.get(0).mid, false);
    }
  }

  @Override
  public final void onCodeRequired() {
    final String phoneNumber = OinKeyLoginHelper.getInstance().getCurrentBindPhoneNumber();
    // The verify dialog opens only when a verify token is present; otherwise nothing opens here.
    if (SdkChecks.isValid(OinKeyLoginHelper.getInstance().getVerifyToken())) {
      final String content = String.format(TextResolver.getString(R.string.VerificationCodeContent), phoneNumber);
      DialogManager.create(ActivityStack.getInstance().getTopActivity())
          .setTitle(TextResolver.getString(R.string.LoginGameVerificationCodeTitle))
          .setMessage(content)
          .setType(DialogType.VERIFY_CODE)
          .setTag("smsVerify")
          .setRequestCode(1)
          .setHint(TextResolver.getString(R.string.VerificationCodeSetContent))
          .enableCountdown()
          .setCallback(owner)
          .show();
    }
  }

  @Override
  public final void onSmsLockCodeSent(final String mid, final String mkey, final String phoneNumber) {
    // true selects the lock flavour of the verify dialog; onSmsUnlockCodeSent passes false.
    owner.showPhoneVerifyDialog(mid, mkey, phoneNumber, true);
  }

  @Override
  public final void onSmsUnlockCodeSent(final String mid, final String mkey, final String phoneNumber) {
    owner.showPhoneVerifyDialog(mid, mkey, phoneNumber, false);
  }

  @Override
  public final void onPhoneBound(final AccountsResult result) {
    DialogManager.dismissTop();
    // Same as onMachineCodeBound, but this path also logs a bind-success event.
    LoginPresenter.showAccountOnPage(result.arrAccountData.get(0));

    owner.reportEvent(TextResolver.getString(R.string.event_bind_phone_success));
  }

  @Override
  public final void onAutoLoginFailed() {
    // Login state is cleared before the error dialog shows; request code 15 lets owner handle its
    // dismissal.
    OinKeyLoginHelper.getInstance().clearLoginState();

    DialogManager.create(ActivityStack.getInstance().getTopActivity())
        .setTitle("Error")
        .setType(DialogType.OK)
        .setRequestCode(15)
        .setMessage(TextResolver.getString(R.string.autoLoginError))
        .setCallback(owner)
        .show();
  }

  @Override
  public final void startLogin(final OinKeyLoginHelper.LoginMode loginMode, final String fetchedAccountMid) {
    // Steps run in a fixed order: close the dialog, fetch profiles for all stored account mids,
    // record the mode, then branch on it.
    DialogManager.dismissTop();

    owner.getCloudProfiles(OinKeyLoginHelper.getInstance().getAccountMids(), false);
    OinKeyLoginHelper.getInstance().setLoginMode(loginMode);

    switch (loginMode) {
      // NORMAL mode leaves the choice to the user by opening the account page with request code 0.
      case NORMAL:
      {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
          final Intent intent = new Intent(activity, AccountPageActivity.class);
          activity.startActivityForResult(intent, 0);
          activity.overridePendingTransition(0, 0);
        }
      }
      break;
      default:
      {
        // Every other mode skips the page, shows progress, selects the fetched mid and logs in
        // through owner directly.
        if (LoginHandler.pageListener != null) {
          LoginHandler.pageListener.showProgress(true);
        }
        OinKeyLoginHelper.getInstance().selectAccount(fetchedAccountMid);
        owner.loginWithAccount();
      }
    }
  }
}
