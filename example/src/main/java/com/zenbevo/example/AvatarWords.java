/*
 * Registers two host words that answer on behalf of the system and of outside apps. `permission`
 * takes the last permission request Robolectric recorded on the top activity, grants or denies it
 * for the application, and delivers the answer back to that activity. `gallery` works through the
 * host's `outside` requests: it answers each pick with a generated picture and each crop by
 * scaling the picked file into the requested output. After each answer it settles the host, so a
 * request started in reply is answered in the same run.
 */
package com.zenbevo.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Android's and the other apps' part in picking an avatar: `permission allow|deny` is the person's answer to the
 * pending permission question, delivered through the dispatch of the activity that asked, as the system does;
 * `gallery` plays the gallery and the crop app, handing each of their pending requests the result they return,
 * with a picture made here.
 */
final class AvatarWords {
    /**
     * The request answered last. The same object can still be reported as the last request
     * afterwards, so comparing against it stops one question being answered twice.
     */
    private static ShadowActivity.PermissionsRequest answered;

    private AvatarWords() {
    }

    static void register() {
        Host.WORDS.put("permission", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) {
                boolean allow = a.get(0).equals("allow");
                // Any word other than allow or deny is rejected before any state changes.
                if (!allow && !a.get(0).equals("deny")) throw new IllegalArgumentException("permission takes allow or deny, not " + a.get(0));
                Activity asker = h.top();   // the question shows over the activity that asked
                ShadowActivity.PermissionsRequest r = shadowOf(asker).getLastRequestedPermission();
                // A null request means no permission was ever asked; a request equal to `answered`
                // means the latest one was already answered.
                if (r == null || r == answered) throw new IllegalStateException("no permission question is pending on " + asker.getClass().getSimpleName());
                answered = r;
                // The grant or denial is applied before the dispatch, so a permission check inside
                // the activity's callback already sees the answer.
                if (allow) shadowOf(asker.getApplication()).grantPermissions(r.requestedPermissions);
                else shadowOf(asker.getApplication()).denyPermissions(r.requestedPermissions);
                // There is one result per requested permission, all carrying the same answer; for
                // example, two permissions with allow give {GRANTED, GRANTED}.
                int[] results = new int[r.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // as the system answers: through the activity's own dispatch, which also ends the pending request
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
                // The dispatch is not public API, so it is reached by reflection.
                ReflectionHelpers.callInstanceMethod(Activity.class, asker, "dispatchRequestPermissionsResult",
                        ClassParameter.from(int.class, r.requestCode), ClassParameter.from(Intent.class, answer));
            }
        });
        Host.WORDS.put("gallery", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) throws Exception {
                // Passes repeat until one answers nothing, because answering a pick can make the
                // asker start a crop, which settle then adds to `outside`.
                for (boolean played = true; played; ) {
                    played = false;
                    // The loop iterates a copy because entries are removed, and settle may add new
                    // ones, during the pass.
                    for (Map.Entry<ShadowActivity.IntentForResult, Activity> e : new ArrayList<>(h.outside.entrySet())) {
                        Intent asked = e.getKey().intent;
                        Activity asker = e.getValue();
                        Intent result;
                        if (Intent.ACTION_PICK.equals(asked.getAction())) {   // the gallery: the picture picked
                            Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                            picture.eraseColor(0xFFE0A030);
                            // The picture is written to the asker's cache directory, and its file
                            // URI becomes the result's data.
                            result = new Intent().setData(Uri.fromFile(write(picture, Bitmap.CompressFormat.PNG, new File(asker.getCacheDir(), "gallery.png"))));
                        } else if ("com.android.camera.action.CROP".equals(asked.getAction())) {   // the crop app writes to the output asked for
                            Bitmap picked;
                            // The crop's data is opened as a plain file path, so it must be a file
                            // URI like the one the gallery branch returns.
                            try (FileInputStream in = new FileInputStream(asked.getData().getPath())) {
                                picked = BitmapFactory.decodeStream(in);
                            }
                            // Missing size extras default to 128; for example, a crop request
                            // without extras yields a 128x128 picture.
                            Bitmap cropped = Bitmap.createScaledBitmap(picked, asked.getIntExtra("outputX", 128), asked.getIntExtra("outputY", 128), true);
                            // EXTRA_OUTPUT must be present; the crop result intent stays empty
                            // because the picture is delivered through this file.
                            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                            write(cropped, Bitmap.CompressFormat.JPEG, new File(out.getPath()));
                            result = new Intent();
                        } else {
                            // Requests that are neither pick nor crop stay in `outside`,
                            // unanswered.
                            continue;
                        }
                        // The request is removed before its result is delivered, so the following
                        // settle and later passes never answer it again.
                        h.outside.remove(e.getKey());
                        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, result);
                        h.settle();
                        played = true;
                    }
                }
            }
        });
    }

    /**
     * Quality is fixed at 90, which affects only the JPEG output; PNG is lossless and ignores it.
     */
    private static File write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }
}
