package com.pelveren.android.corebase.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelveren.android.base.logger.Logger;

import java.io.File;

public class XShare {

    static {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    /**
     * @param activity activity
     * @param path     sharePath
     */
    public static void share(Activity activity, String path, String fileProvider, String title) {
        // Each failed precondition logs an error and returns without starting anything.
        if (activity == null) {
            Logger.t(Tag.TAG).error("Activity is null");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            Logger.t(Tag.TAG).error("The incoming parameter can not be empty");
            return;
        }
        File file = new File(path);
        Logger.t(Tag.TAG).error(Uri.fromFile(file).toString());
        if (!file.exists()) {
            Logger.t(Tag.TAG).error("File not exist");
            return;
        }

        // An empty title falls back to "Share" for the chooser.
        if (TextUtils.isEmpty(title)) {
            title = "Share";
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri extraStreamUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (TextUtils.isEmpty(fileProvider)) {
                Logger.t(Tag.TAG).error("fileProvider is null");
                return;
            }

            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            extraStreamUri = FileProvider.getUriForFile(activity, fileProvider, file);
            // The MIME type comes from the provider's resolver, so it can be null for an
            // unrecognised extension.
            String type = activity.getContentResolver().getType(extraStreamUri);
            // Putting the Uri in ClipData lets the grant flags cover it when the chooser forwards
            // the intent to the chosen app.
            intent.setClipData(ClipData.newRawUri(type, extraStreamUri));
            intent.setDataAndType(extraStreamUri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (extraStreamUri == null) {
                Logger.t(Tag.TAG).error("extraStreamUri is null, file not media");
                return;
            }

            // Wechat
            final String PKG_WECHAT = "com.tencent.mm";

            // QZONE
            final String PKG_QZONE = "com.qzone";

            // QQ
            final String PKG_QQ = "com.tencent.mobileqq";

            // Weibo
            final String PKG_sina_weibo = "com.sina.weibo";

            final String PKG_com_smile_gifmaker = "com.smile.gifmaker";
            // Tik Tok
            final String PKG_com_ss_android_ugc_aweme = "com.ss.android.ugc.aweme";

            // Explicit per-package grants give these apps access to the Uri in addition to the
            // flags carried on the intent.
            activity.grantUriPermission(PKG_WECHAT, extraStreamUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(PKG_QZONE, extraStreamUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(PKG_QQ, extraStreamUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(PKG_sina_weibo, extraStreamUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(PKG_com_smile_gifmaker, extraStreamUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(PKG_com_ss_android_ugc_aweme, extraStreamUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            String lowercasePath = path.toLowerCase();
            if (lowercasePath.endsWith("jpg") || lowercasePath.endsWith("png")) {
                intent.setType("image/*");
            } else if (lowercasePath.endsWith("mp4") || lowercasePath.endsWith("mov") || lowercasePath.endsWith("ts")) {
                intent.setType("video/*");
            } else {
                intent.setType("*/*");
            }
            extraStreamUri = Uri.fromFile(file);
        }
        // The same Uri is attached as EXTRA_STREAM on both branches.
        intent.putExtra(Intent.EXTRA_STREAM, extraStreamUri);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    private static boolean accept(int responseCode, String response) {
        return true;
    }
}
