/*
 * Activity-result contract that opens video playback for one file and turns its reply into the
 * same BrowseOutput used for photos. createIntent sends the list position and the file detail, and
 * parseResult reads back the download and delete flags and a position.
 */
package com.pelveren.lercenker.main.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.common.entity.BrowseOutput;
import com.pelveren.lercenker.common.entity.VideoPlaybackInput;
import com.pelveren.lercenker.main.view.VideoPlaybackActivity;

public class VideoPlaybackResultContract extends ActivityResultContract<VideoPlaybackInput, BrowseOutput> {
    public final static String CURRENT_POSITION = "current_position";
    public final static String FILE_INFO = "file_info";
    public final static String DOWNLOAD_EVENT = "download_event";
    public final static String DELETE_EVENT = "delete_event";
    /**
     * The reply position uses this key, not CURRENT_POSITION, so the playback screen must return
     * it under "position".
     */
    public final static String POSITION = "position";
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, @NonNull VideoPlaybackInput input) {
        Intent intent = new Intent(context, VideoPlaybackActivity.class);
        intent.putExtra(CURRENT_POSITION,input.getPosition());
        intent.putExtra(FILE_INFO,input.getFileDetail());
        return intent;
    }

    @Override
    public BrowseOutput parseResult(int resultCode, @Nullable Intent intent) {
        // Cancelled results and replies without data yield null, which the caller must handle.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        BrowseOutput output = new BrowseOutput();
        output.setDownloadEvent(intent.getBooleanExtra(DOWNLOAD_EVENT,false));
        output.setDeleteEvent(intent.getBooleanExtra(DELETE_EVENT,false));
        // Defaults to 0 when absent, which cannot be told apart from the first item.
        output.setPosition(intent.getIntExtra(POSITION,0));
        return output;
    }
}
