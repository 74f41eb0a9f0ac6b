/*
 * Shows download tasks in a RecyclerView and runs them, counting started tasks in activeCount and
 * starting more only while that count is below three. Tasks enter through addTasks. Each task gets
 * a TaskCallback whose events refresh, remove or open its row, and some of those events call
 * scheduleNext to fill a freed slot from the waiting tasks. The row buttons, the bulk methods
 * (pauseAll, resumeAll, removeAll) and the callbacks share the flags pauseAll, resumePending and
 * changed. When the list becomes empty, or every task has failed and is cleared, the StateListener
 * is told.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.entity.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DownloadCallback;
import unnamed.DownloadTask2;
import unnamed.FileOpenHelper;
import unnamed.FileUtils;
import unnamed.HttpClientHelper;
import unnamed.CompositeDownloadTask;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.DownloadViewHolder> {
    // 回调接口，列表变空时通知
    public interface StateListener {
        /**
         * Called only when the list is empty, with the changed flag as its argument; see
         * notifyIfEmpty.
         */
        void onStateChanged(boolean isEmpty);
    }


    private Context context;
    /**
     * Copy-on-write list, so callbacks can remove entries while other code iterates it without a
     * ConcurrentModificationException.
     */
    private List<DownloadTask2> tasks = new CopyOnWriteArrayList<>();
    private StateListener listener;
    /**
     * Set by pauseAll(). While it is true, onPause callbacks do not start other tasks. The next
     * control click or resumeAll clears it.
     */
    private  boolean pauseAll = false;
    /**
     * When true, scheduleNext also restarts paused tasks (status 2), not only waiting ones (status
     * 0); only a control click that ends a pause-all sets it.
     */
    private  boolean resumePending = false;


    /**
     * Passed to the listener when the list becomes empty: true after a cancel, an error or
     * removeAll, and false after a completed download.
     */
    private boolean changed = false;

    /**
     * Tasks this adapter has started and not yet released; startTask, resumeAll and scheduleNext
     * keep it between 0 and 3.
     */
    private int activeCount = 0;

    public DownloadListAdapter(Context context) {
        this.context = context;
    }




    // 检测列表是否为空，为空时通知监听器
    private synchronized boolean notifyIfEmpty() {
        // When every task has status 5, all of them are cancelled and cleared first, so a list
        // holding only failed downloads counts as empty.
        if(allTasksFailed()){
            removeAll(false);
        }
        boolean isEmpty = tasks == null || tasks.isEmpty();
        if (isEmpty && listener != null) {
            // isEmpty is always true here, so the listener receives just the changed flag.
            listener.onStateChanged(changed && isEmpty);
        }
        return isEmpty;
    }

    // 允许外部设置监听器
    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only reused for the same position.
        return position;
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.download_recycler_item, parent, false);
        return new DownloadViewHolder(view);
    }

    private String formatSizes(long downloaded, long total) {
        Logger.e("getMbSize:" + downloaded + "/" + total);
        return FileUtils.formatSize(downloaded) + "/" + FileUtils.formatSize(total);
    }


    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
        DownloadTask2 task = this.tasks.get(position);
        String fileName = task.getName();
        long downloaded = task.getDownloadedSize();
        long total = task.getTotalSize();
        int progress = task.getProgress();
        int status = task.getStatus();
        holder.nameText.setText(fileName);
        holder.sizeText.setText(formatSizes(downloaded, total));
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(progress);

        // 状态 0 和 2 显示开始按钮，1 为下载中，5 为出错
        switch (status) {
            // Any status other than 0, 1, 2 and 5 leaves the button background as it was at the
            // previous bind.
            case 0:
            case 2:
                holder.ctrlButton.setBackgroundResource(R.drawable.ic_download_start_n);
                break;
            // A failed task shows a toast each time its row is bound, and its button shows start
            // again.
            case 5:
                HttpClientHelper.showToast(context.getString(R.string.download_error));
                holder.ctrlButton.setBackgroundResource(R.drawable.ic_download_start_n);
                break;
            case 1:
                holder.ctrlButton.setBackgroundResource(R.drawable.ic_download_pause_n);
                break;
        }

        // Both listeners capture the status read at bind time, so a row must be rebound after a
        // status change for its clicks to act on the current state.
        holder.ctrlButton.setOnClickListener(v -> {
            onControlClick(status, task, v);
        });


        holder.cancelButton.setOnClickListener(v -> {
            onCancelClick(status, task, v);
        });

    }

    private void onControlClick(int status, DownloadTask2 task, View v) {
        // A click after pauseAll ends the pause and puts scheduleNext into resume mode, which also
        // restarts paused tasks; any other click turns resume mode off.
        if(pauseAll){
            pauseAll = false;
            resumePending = true;
        } else {
            resumePending = false;
        }
        // Only statuses 1, 0 and 2 act; a click in any other status does nothing.
        switch (status) {
            case 1:
                task.pause();
                break;

            case 0:
            case 2:
                startTask(task);
                break;
        }
    }

    private static void onCancelClick(int status, DownloadTask2 task, View v) {
        // Only statuses 1 and 4 count as holding a slot, so only then does the callback's onCancel
        // call scheduleNext to refill it.
        boolean running = status == 1 || status == 4;
        DownloadCallback callback = task.getCallback();
        if (callback != null) {
            if (callback instanceof DownloadListAdapter.TaskCallback) ((TaskCallback) callback).setPendingScheduling(running);
        }
        task.cancel(false);
    }


    @Override
    public int getItemCount() {
        return this.tasks != null ? this.tasks.size() : 0;
    }

    public synchronized void removeAll(boolean b) {
        this.notifyDataSetChanged();
        this.changed = true;
        // The list is cleared before the copies are cancelled, so an onCancel that runs during
        // cancel(b) finds the list empty and removes nothing.
        List<DownloadTask2> copyTasks = new ArrayList<>(this.tasks);
        this.tasks.clear();
        Iterator<DownloadTask2> iterator = copyTasks.iterator();
        while (iterator.hasNext()) {
            iterator.next().cancel(b);
            iterator.remove();
        }
        this.activeCount = 0;
    }

    private synchronized boolean allTasksFailed() {
        // An empty list does not count as all failed.
        if (tasks == null || tasks.isEmpty()) return false;
        for (DownloadTask2 task : tasks) {
            if(task.getStatus() != 5){
                return  false;
            }
        }
        return true;
    }

    static class DownloadViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView nameText;
        TextView sizeText;
        Button ctrlButton;

        Button cancelButton;
        DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_download);
            nameText = itemView.findViewById(R.id.tv_download_name);
            sizeText = itemView.findViewById(R.id.tv_download_size);
            ctrlButton = itemView.findViewById(R.id.btn_download_ctrl);
            cancelButton = itemView.findViewById(R.id.btn_download_cancel);
        }
    }

    public synchronized void pauseAll() {
        // The flag is set before pausing so the onPause callbacks do not start other tasks.
        pauseAll = true;
        for (DownloadTask2 task : this.tasks) {
            task.pause();
        }
        this.activeCount = 0;
    }

    public void addTasks(List<DownloadTask2> tasks){
        if (tasks != null) {
            // The loop covers the whole list, so tasks that were already present also get a new
            // TaskCallback and another execute call.
            this.tasks.addAll(tasks);
            for (DownloadTask2 task : this.tasks) {
                task.setCallback(new TaskCallback( task, context));
                task.execute(context);
            }
        }
    }

    /**
     * Ties one task to its row, looking the row up again with indexOf on each event because
     * removals shift positions.
     */
    private class TaskCallback extends DownloadCallback {
        private int position = 0;
        private DownloadTask2 task;
        /**
         * Set by onCancelClick to say whether the cancel frees a slot that scheduleNext should
         * refill.
         */
        private boolean pendingScheduling = false;

        TaskCallback(DownloadTask2 task, Context context) {
            super(context);
            this.task = task;
        }

        @Override
        public void onProgress(long downloadedSize, long totalSize) {
            this.position = tasks.indexOf(this.task);
            DownloadListAdapter.this.notifyItemChanged(this.position);
        }
        @Override
        public void onError(Throwable e) {
            this.position = tasks.indexOf(this.task);
            DownloadListAdapter.this.notifyItemChanged(this.position);
            // An error frees the task's slot, so scheduleNext can start the next waiting task.
            changed = true;
            scheduleNext();
        }


        @Override
        public void onCancel() {

            Logger.e( "onCancel");
            if (tasks != null && !tasks.isEmpty()) {
                this.position = tasks.indexOf(this.task);
                // The old index is taken before removal so the right row is reported. The
                // remaining rows are then rebound because their positions, view types and captured
                // statuses have shifted.
                if (tasks.remove(this.task)) notifyItemRemoved(this.position);
                notifyItemRangeChanged(0,tasks.size());
                changed = true;
                if(pendingScheduling) scheduleNext();
            }
            // The callback drops its task, then checks whether the list is now empty.
            this.task = null;
            DownloadListAdapter.this.notifyIfEmpty();
        }

        void clearTask(){
            task = null;
        }

        @Override
        public void onPause() {
            this.position = tasks.indexOf(this.task);
            DownloadListAdapter.this.notifyItemChanged(this.position);
            // During pauseAll no slot is refilled; a single pause lets scheduleNext start the next
            // waiting task.
            if(!pauseAll) scheduleNext();
        }

        @Override
        public void onComplete() {
            // A composite task is opened by the path found from its directory and file name, and a
            // plain DownloadTask by its target. The task is then cleaned and its row removed
            // before the next task is scheduled.
            if(task instanceof CompositeDownloadTask){
                String path = FileOpenHelper.findPath(((CompositeDownloadTask) task).getDirPath(), ((CompositeDownloadTask) task).getFileName());
                if(path != null){
                    FileUtils.openFile(context, path);
                }
            } else if(task instanceof DownloadTask){
                FileOpenHelper.openDownloadedFile(context, ((DownloadTask) task).getTask().getTarget());
            }
            task.clean();
            this.position =  tasks.indexOf(this.task);
            tasks.remove(this.task);
            DownloadListAdapter.this.notifyItemRemoved(position);
            // A completed download resets changed, so an empty list reached this way reports
            // false.
            changed = false;
            this.task = null;
            scheduleNext();
        }

        @Override
        public void onStatusChanged() {
            this.position = tasks.indexOf(this.task);
            DownloadListAdapter.this.notifyItemChanged(this.position);
        }

        public void setPendingScheduling(boolean pendingScheduling) {
            this.pendingScheduling = pendingScheduling;
        }
    }

    private synchronized void scheduleNext() {
        // On an empty list this only notifies the listener and leaves activeCount unchanged.
        if (notifyIfEmpty()) return;
        activeCount--;
        // The floor at zero keeps the count from going negative when pauseAll or removeAll has
        // already reset it.
        if (activeCount < 0) activeCount = 0;
        // 扫描列表，启动状态为 0（或恢复时状态为 2）的任务，最多同时 3 个
        for (int i = 0; i < tasks.size() && activeCount < 3; i++) {
            DownloadTask2 t = tasks.get(i);
            // Read as status 0, or status 2 only in resume mode, because && binds tighter than ||.
            // Example: with three tasks started, one ending drops the count to 2, and the first
            // waiting task whose tryStart succeeds brings it back to 3, which ends the loop.
            if(t.getStatus() == 0 ||t.getStatus() == 2 && resumePending) {
                if(t.tryStart()) activeCount++;
            }
        }
        // Every row is rebound so its button and captured status match the new states.
        notifyDataSetChanged();
    }

    private synchronized void startTask(DownloadTask2 task) {
        if (activeCount < 3) {
            // The count grows only when tryStart reports success.
            if(task.tryStart()) activeCount++;
        }
        // 只启动当前任务，不触发其他任务
    }

    public synchronized void resumeAll() {
        // Unlike a control click, this does not set resumePending. It tries tasks in list order
        // while fewer than three are counted.
        if(pauseAll) pauseAll = false;
        for (DownloadTask2 task : this.tasks) {
            if (activeCount < 3) {
                if(task.tryStart()) activeCount++;
            }
        }
    }
}
