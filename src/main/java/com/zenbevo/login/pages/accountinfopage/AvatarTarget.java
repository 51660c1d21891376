/*
 * Glide target for the cropped avatar: it re-encodes the bitmap as PNG, Base64-encodes the bytes
 * and passes them with the account mid and "m" to the presenter's uploadAvatar, then deletes the
 * crop file. File deletion errors are only logged.
 */
package com.zenbevo.login.pages.accountinfopage;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.singletons.LoginManagerSingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;

final class AvatarTarget extends SimpleTarget {
  final AccountInfoActivity activity;

  AvatarTarget(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
    Bitmap bitmap = (Bitmap) resource;
    LoginPresenter presenter = LoginManagerSingleton.getInstance();
    String mid = activity.accountData.mid;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument of 100 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    // Base64.DEFAULT inserts line breaks into the encoded text.
    presenter.uploadAvatar(mid, Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT), "m");
    try {
      File oldFile = new File(activity.cropImageUri.getPath());
      if (oldFile.exists()) {
        oldFile.delete();
      }
    } catch (Exception e) {
      Logger.log("AccountSettingsActivity File Delete Fail");
      return;
    }
  }
}
