/*
 * Shows a batch of files being copied one after another through the CopyManager singleton, each
 * row with a name, a progress bar and a percentage. startCopy registers the adapter as the
 * callback and starts the file at currentIndex. Each onProgress updates that row, and a value of
 * 100 advances to the next path, so files copy strictly in list order. After the last file reaches
 * 100, the completion listener fires about 0.5 s later on a Timer thread. Any failure shows a
 * toast, resets the manager and fires the listener at once.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.entity.CopyFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CopyManager;
import unnamed.HttpClientHelper;

public class CopyFileAdapter extends RecyclerView.Adapter<CopyFileAdapter.CopyFileViewHolder> implements CopyManager.CopyCallback {

    /**
     * Moves forward within a batch. setData resets it, so startCopy begins at whatever index was
     * last reached in the current batch.
     */
    private int currentIndex = 0;
    private List<CopyFileInfo> fileInfos;
    private Context mContext;
    private OnCompleteListener completeListener;

    public CopyFileAdapter(Context context) {
        fileInfos = new ArrayList<>();
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return fileInfos != null ? fileInfos.size() : 0;
    }

    @Override
    public void onProgress(int progress) {
        // Progress is treated as a percentage for the item at currentIndex. For example, with
        // three files, 100 on index 1 moves to index 2 and requests its copy, while 100 on index 2
        // schedules completion.
        fileInfos.get(currentIndex).setProgress(progress);
        notifyItemChanged(currentIndex);
        if (progress == 100) {
            if (currentIndex < fileInfos.size() - 1) {
                int nextIndex = ++currentIndex;
                CopyManager.getInstance().copy(fileInfos.get(nextIndex).getPath());
            } else {
                if (completeListener != null) {
                    // delay 0.5s
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            completeListener.onComplete();
                            Logger.t("DX Ultra").debug("copy complete: %s", fileInfos.get(currentIndex).getName());
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onFailure(int errCode) {
        Logger.d("DX Ultra", "拷贝异常 ：" + errCode);
        switch (errCode) {
            // Codes -9 and -13 each have their own message string; any other code uses the generic
            // device-files error.
            case -9:
                HttpClientHelper.showToast(mContext.getString(R.string.tip_tf_card_full));
                break;
            case -13:
                HttpClientHelper.showToast(mContext.getString(R.string.file_copy_error_write_fail));
                break;
            default:
                HttpClientHelper.showToast(R.string.file_list_get_device_files_error);
        }
        // The manager is reset before completion is reported, so a failure ends the whole batch
        // instead of moving on to the next file.
        CopyManager.getInstance().reset();
        if (null != completeListener) {
            completeListener.onComplete();
        }
    }

    @Override
    public void onBindViewHolder(CopyFileViewHolder holder, int position) {
        CopyFileInfo fileInfo = fileInfos.get(position);
        int progress = fileInfo.getProgress();
        holder.nameView.setText(fileInfo.getName());
        holder.progressBar.setProgress(progress);
        // The bar and the percent label both come from the stored progress, which onProgress
        // refreshes through notifyItemChanged.
        holder.currentView.setText(progress + "%");
    }

    @Override
    public CopyFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_copy_item, parent, false);
        return new CopyFileViewHolder(view);
    }

    public void pauseCopy() {
        // Cancels the current transfer but leaves currentIndex unchanged, so a later startCopy
        // targets the same file again.
        CopyManager.getInstance().cancel();
    }

    public void cancelCopy() {
        // Resets the manager only; currentIndex and the list stay as they are until setData.
        CopyManager.getInstance().reset();
    }

    public void setOnCompleteListener(OnCompleteListener l) {
        completeListener = l;
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public void setData(List<CopyFileInfo> list) {
        if (fileInfos != null && fileInfos.size() != 0) {
            fileInfos.clear();
        }
        Objects.requireNonNull(fileInfos).addAll(list);
        // Rewinds to the first file of the new batch; no notify call is made here.
        currentIndex = 0;
        Logger.t("DX Ultra").debug("setData copy mListData: %s", fileInfos.toString());
    }

    public void startCopy() {
        // An empty list starts nothing and registers no callback.
        if (fileInfos != null && fileInfos.size() > 0) {
            CopyManager manager = CopyManager.getInstance();
            manager.setCallback(this);
            manager.copy(fileInfos.get(currentIndex).getPath());
        }
    }


    class CopyFileViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView currentView;
        private ProgressBar progressBar;

        CopyFileViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.file_name);
            currentView = itemView.findViewById(R.id.down_current);
            progressBar = itemView.findViewById(R.id.down_progress);
        }
    }
}
