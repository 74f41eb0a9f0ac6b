/*
 * Activity-result contract that opens the photo browser at a given position and turns its reply
 * into a BrowseOutput. createIntent passes only the start position, and parseResult reads back the
 * download and delete flags and the position they apply to.
 */
package com.pelveren.lercenker.main.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.common.entity.BrowseOutput;
import com.pelveren.lercenker.common.entity.PhotoBrowseInput;
import com.pelveren.lercenker.main.view.PhotoBrowseActivity;

public class PhotoBrowseResultContract extends ActivityResultContract<PhotoBrowseInput, BrowseOutput>{
    /**
     * Both sides must use these key names; parseResult reads DOWNLOAD_EVENT, DELETE_EVENT and
     * EVENT_POSITION from the reply.
     */
    public final static String FILE_LIST = "file_list";
    public final static String CURRENT_POSITION = "current_position";
    public final static String DOWNLOAD_EVENT = "download_event";
    public final static String DELETE_EVENT = "delete_event";
    public final static String EVENT_POSITION = "event_position";
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, @NonNull PhotoBrowseInput input) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        intent.putExtra(CURRENT_POSITION,input.getPosition());
        return intent;
    }

    @Override
    public BrowseOutput parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled result or one without data gives null, so the caller must check for null
        // before reading the output.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        BrowseOutput output = new BrowseOutput();
        output.setDownloadEvent(intent.getBooleanExtra(DOWNLOAD_EVENT,false));
        output.setDeleteEvent(intent.getBooleanExtra(DELETE_EVENT,false));
        // A missing position reads as 0, the same as the first item.
        output.setPosition(intent.getIntExtra(EVENT_POSITION,0));
        return output;
    }
}
