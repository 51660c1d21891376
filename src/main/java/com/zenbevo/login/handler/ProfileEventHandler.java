/*
 * Receives cloud results for LoginPresenter: profiles, phone country codes and platform data.
 * Results are stored in the OinKeyLoginHelper or OinKeyConfig singleton, and then whichever page
 * currently sits in the static LoginHandler.pageListener is notified. Errors show a cloud error
 * dialog on the top activity; list and upload errors also send a ReplyMessages reply.
 */
package com.zenbevo.login.handler;

import com.zenbevo.login.callbacks.ProfileListener;
import com.zenbevo.login.views.AccountView;
import com.zenbevo.login.views.LoginView;
import com.zenbevo.oinkey.R;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.serializables.PhoneCodeResult;
import com.zenbevo.serializables.PlatformResult;
import com.zenbevo.serializables.ProfileListResult;
import com.zenbevo.serializables.ProfileResult;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.ErrorDialogs;
import com.zenbevo.sdk.util.ReplyMessages;
import com.zenbevo.sdk.util.TextResolver;

import java.util.Collections;

final class ProfileEventHandler extends ProfileListener {
  final LoginPresenter owner;

  ProfileEventHandler(final LoginPresenter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onProfile(final ProfileResult result) {
    if (result != null) {
      // A single profile is wrapped in a one-element list so it takes the same updateProfiles path
      // as list results. The account view is cancelled only when it is the current listener.
      OinKeyLoginHelper.getInstance().updateProfiles(Collections.singletonList(result));
      if (LoginHandler.pageListener instanceof AccountView) {
        final AccountView view = (AccountView) LoginHandler.pageListener;
        result.getMid();
        view.onCancel();
      }
    }
  }

  @Override
  public final void onProfileList(final ProfileListResult result) {
    // A null data list is ignored; the login view hears of completion only after the profiles are
    // stored.
    if (result.getData() != null) {
      OinKeyLoginHelper.getInstance().updateProfiles(result.getData());
      if (LoginHandler.pageListener instanceof LoginView) {
        ((LoginView) LoginHandler.pageListener).onLoginComplete();
      }
    }
  }

  @Override
  public final void onErrorCode(final int errorCode) {
    ErrorDialogs.showCloudError(ActivityStack.getInstance().getTopActivity(), errorCode);
    ReplyMessages.sendCloudListError(errorCode);
  }

  @Override
  public final void onProfileSaved(final ProfileResult response) {
    // The top dialog closes before the saved profile is stored and the account view is cancelled.
    DialogManager.dismissTop();
    OinKeyLoginHelper.getInstance().updateProfile(response);
    if (LoginHandler.pageListener instanceof AccountView) {
      final AccountView view = (AccountView) LoginHandler.pageListener;
      response.getMid();
      view.onCancel();
    }
  }

  @Override
  public final void onUploadError(final int errorCode) {
    ErrorDialogs.showCloudError(ActivityStack.getInstance().getTopActivity(), errorCode);
    ReplyMessages.sendCloudUpdateError(errorCode);
  }

  @Override
  public final void onPhoneCode(final PhoneCodeResult result) {
    // Only a non-null, non-empty code list is stored, and only then does the phone dialog open;
    // otherwise nothing happens.
    if (result != null && result.data != null && result.data.size() > 0) {
      OinKeyConfig.getInstance().setPhoneCodes(result.data);
      LoginPresenter.popUpPhoneDialog();
    }
  }

  @Override
  public final void onPlatformData(final PlatformResult data) {
    OinKeyConfig.getInstance().setPlatformResult(data);
  }

  @Override
  public final void onDataError(final int code) {
    // Unlike onErrorCode and onUploadError, this error shows only the dialog and sends no
    // ReplyMessages reply.
    ErrorDialogs.showCloudError(ActivityStack.getInstance().getTopActivity(), code);
  }

  @Override
  public final void onNetworkError() {
    ErrorDialogs.showErrorMessage(
        ActivityStack.getInstance().getTopActivity(),
        TextResolver.getString(R.string.CheckNetWorkError));
  }
}
