/*
 * Shows a file grid as a RecyclerView list of header rows and file rows, with a single placeholder
 * row when the list is empty. setItems, appendItems, removeItem and deleteSelectedItems change
 * fileList and then call refreshHeaderIndexes, which drops headers that have no files under them
 * and rebuilds dataPositions. In selection mode a tap on a file row flips its entry in checkedMap
 * and adds the entity to selectedList or removes it. After each tap the selection listener is told
 * whether every file row is now selected. Binding a file row loads its thumbnail and checks in the
 * background whether a local copy exists.
 */
package com.pelveren.lercenker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.open.link.Link;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LazyLogger;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.HeadersProvider;
import unnamed.HttpClientHelper;
import unnamed.ImageLoader;
import unnamed.ThreadUtils;

public class FileListAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_DATA = 1;
    public static final int TYPE_EMPTY = 2;

    private Context context;
    /**
     * Holds the caller's list as given, so the edits made here (header cleanup, removals, appends)
     * also change the caller's list.
     */
    private List<FileBusinessEntity> fileList = new ArrayList<>();
    /**
     * Checked state keyed by adapter position, not by entity, so any change that shifts positions
     * must clear it.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    /**
     * Entities the user has checked, in the order they were checked; deleteSelected removes
     * exactly these.
     */
    private List<FileBusinessEntity> selectedList = new ArrayList<>();
    /**
     * Adapter positions of file rows (item type 1); its size is the total that the selection count
     * is compared against.
     */
    private List<Integer> dataPositions = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private boolean selectionMode = false;
    private OnSelectionListener selectionListener = null;
    // supplies the request headers used when loading thumbnails
    HeadersProvider headersProvider = () -> {
        return buildRangeHeaders();
    };

    public FileListAdapter(Context context) {
        this.context = context;
    }
    static class HeaderViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_filelist_headeritem_title);
        }
    }

    static class DataViewHolder extends RecyclerView.ViewHolder{

        CardView cardContainer;
        AppCompatImageView thumbImage;
        AppCompatImageView typeIcon;
        CheckBox checkBox;
        AppCompatTextView timeText;
        AppCompatTextView sizeText;
        AppCompatImageView downloadedIcon;
        ImageView liveIcon;

        DataViewHolder(@NonNull View itemView) {
            super(itemView);
            cardContainer = itemView.findViewById(R.id.cardview_filelist_dataitem_container);
            thumbImage = itemView.findViewById(R.id.iv_filelist_dataitem_thumb);
            typeIcon = itemView.findViewById(R.id.iv_filelist_dataitem_type);
            checkBox = itemView.findViewById(R.id.cb_filelist_dataitem_check);
            timeText = itemView.findViewById(R.id.tv_filelist_dataitem_time);
            sizeText = itemView.findViewById(R.id.tv_filelist_dataitem_size);
            downloadedIcon = itemView.findViewById(R.id.iv_downloaded);
            liveIcon = itemView.findViewById(R.id.iv_live);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder{
        View emptyView;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.tv_list_empty);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position,FileBusinessEntity data);
    }

    public interface OnSelectionListener {
        void sendSelectModeMessage(boolean isAllSelected);
    }

    /**
     * Removes each header (type 0) that is directly followed by another header or ends the list,
     * and steps i back so the row that moves into slot i is checked too. Example: [H, H, D, H]
     * becomes [H, D, H] at i=0, then the trailing H goes, leaving [H, D].
     */
    private void removeEmptyHeaders(List<FileBusinessEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            FileBusinessEntity item = list.get(i);
            if (item.getItemType() == 0) {
                if (i + 1 == list.size() || list.get(i + 1).getItemType() == 0) {
                    list.remove(item);
                    i--;
                }
            }
        }
    }
    /**
     * Empty headers must be removed before positions are collected, otherwise each index after a
     * removed header would point one row too far.
     */
    private void refreshHeaderIndexes(List<FileBusinessEntity> list) {
        removeEmptyHeaders(list);
        dataPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 1) {
                dataPositions.add(i);
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so the placeholder can be shown.
        if (fileList == null || fileList.size() == 0) {
            return 1;
        }
        return fileList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (fileList == null || fileList.size() == 0) {
            return TYPE_EMPTY;
        }
        // Entity item types 0 and 1 are used as view types directly, matching TYPE_HEADER and
        // TYPE_DATA.
        return fileList.get(position).getItemType();
    }


    public boolean isHeaderShown() {
        return false;
    }

    public void setItems(List<FileBusinessEntity> data) {
        // The list is not copied, and the caller does not get a notify here, so redrawing is left
        // to the caller.
        fileList = data;
        refreshHeaderIndexes(fileList);
    }
    /**
     * Rebuilds both selection stores from dataPositions alone, so header rows never become
     * checked; with selected true, every file entity ends up in selectedList.
     */
    public void setAllSelected(boolean selected) {
        selectedList.clear();
        checkedMap.clear();
        for (int i : dataPositions) {
            checkedMap.put(i, selected);
            if (selected) {
                selectedList.add(fileList.get(i));
            } else {
                selectedList.remove(fileList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setEditable(boolean enabled) {
        // Redraws only when the mode actually changes; leaving selection mode makes the next bind
        // of each file row clear the selection.
        if (enabled != this.selectionMode) {
            this.selectionMode = enabled;
            notifyDataSetChanged();
        }
    }

    public void setOnSelectionListener(OnSelectionListener listener){
        this.selectionListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
    public void appendItems(List<FileBusinessEntity> data) {
        // The list is appended in the callback from ThreadUtils.runAsync, not at the time of this
        // call.
        ThreadUtils.runAsync(data, result -> appendItems(data, result));
    }

    private void appendItems(List addedList, List result) {
        fileList.addAll(addedList);
        refreshHeaderIndexes(fileList);
        // Header cleanup and the empty placeholder row change the row count unevenly, so every
        // row is redrawn.
        notifyDataSetChanged();
    }
    public void deleteSelectedItems(boolean result) {
        deleteSelected(result);
    }

    public List<FileBusinessEntity> getItems() {
        return fileList;
    }

    public List<FileBusinessEntity> getSelectedEntities() {
        return selectedList;
    }

    /**
     * Redraws the row at position, e.g. after its file was downloaded.
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * With nothing selected it returns at once and shows no toast. On failure the selection is
     * kept and only the failure toast is shown.
     */
    private void deleteSelected(boolean isDeletedSuccess) {
        if (selectedList.size() == 0) {
            return;
        }
        if (isDeletedSuccess) {
            for (int i = 0; i < selectedList.size(); i++) {
                fileList.remove(selectedList.get(i));
                // Each removed entity is also taken out of the list held by FileUtils, so both
                // lists stay in step.
                if (FileUtils.getFileList() != null ) {
                    FileUtils.getFileList().remove(selectedList.get(i));
                }
            }
            // Positions shift after removal, so indexes are rebuilt and the position-keyed
            // selection is cleared before redrawing.
            refreshHeaderIndexes(fileList);
            selectedList.clear();
            checkedMap.clear();
            notifyDataSetChanged();
            HttpClientHelper.showToast(context.getString(R.string.delete_completed));
        } else {
            HttpClientHelper.showToast(context.getString(R.string.delete_failed));
        }
    }

    /**
     * The entity is removed from the FileUtils list first, while position still points at it;
     * after the removal from fileList that position would hold the next row.
     */
    public void removeItem(int position) {
        if (FileUtils.getFileList() != null) {
            FileUtils.getFileList().remove(fileList.get(position));
        }
        fileList.remove(fileList.get(position));
        refreshHeaderIndexes(fileList);
        // The selection is cleared because checkedMap keys are positions that this removal has
        // shifted.
        selectedList.clear();
        checkedMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {

            ((HeaderViewHolder) holder).titleView.setText(fileList.get(position).getTitle());

        } else if (viewType == TYPE_DATA) {

            DataViewHolder dataHolder = (DataViewHolder) holder;
            FileBusinessEntity fileItem = fileList.get(position);

            // Status 0 hides the type icon and statuses 1 to 3 show it; any other status leaves
            // the visibility a recycled view already had.
            switch (fileItem.getStatus()) {
                case 0:
                    dataHolder.typeIcon.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                case 3:
                    dataHolder.typeIcon.setVisibility(View.VISIBLE);
                default:
                    break;
            }

            if (!TextUtils.isEmpty(fileItem.getTime())) {
                String time = FileUtils.formatTime(fileItem.getTime());
                dataHolder.timeText.setText(time);
            } else {
                dataHolder.timeText.setText("");
            }

            if (!TextUtils.isEmpty(fileItem.getSize())) {
                // The size must be a string of digits, since Long.parseLong throws on anything
                // else.
                String size = FileUtils.formatSize(Long.parseLong(fileItem.getSize()));
                dataHolder.sizeText.setVisibility(View.VISIBLE);
                dataHolder.sizeText.setText(size);
            } else {
                // Only the text is cleared here; the visibility stays as the recycled view had it.
                dataHolder.sizeText.setText("");
            }

            LazyLogger.log(() -> logBinding(fileItem));

            dataHolder.liveIcon.setVisibility(fileItem.isLive() ? View.VISIBLE : View.GONE);
            String url;
            // The entity is stored as the view's tag so the background callback below can tell
            // whether this holder has since been rebound to another file.
            dataHolder.itemView.setTag(fileItem);
            if (fileItem.getSourceType() == 2) {
                // Network path
                url = fileItem.getRemotePath();
                // update "downloaded" icon
                ThreadUtils.runAsync(FileUtils.getThumbPaths(fileItem.getStatus(), fileItem.getFileName()), (x)->{
                    // The callback is dropped if the holder now shows a different entity, so a
                    // late result cannot set another row's badge.
                    if (dataHolder.itemView.getTag() == fileItem) {
                        updateDownloadedBadge(dataHolder,x);
                    }
                });
            } else {
                // Local path
                url = "file://" + fileItem.getLocalPath();
                dataHolder.downloadedIcon.setVisibility(View.GONE);
            }
            // load thumbnail
            if ((url.contains(Link.getCameraHost())
                    && fileItem.getStatus() == 1)
                    || fileItem.getStatus() == 2) {
                // Thumbnails that come from the camera host with status 1, or that have status 2
                // from any host, are requested with the Range header from buildRangeHeaders; all
                // other thumbnails load without extra headers.
                ImageLoader.loadWithHeaders(context, url, headersProvider,fileItem)
                        .placeholder(R.mipmap.img_file_list_placeholder).into(dataHolder.thumbImage);
            } else {
                ImageLoader.load(context, url,fileItem)
                        .placeholder(R.mipmap.img_file_list_placeholder).into(dataHolder.thumbImage);
            }

            if (selectionMode) {
                dataHolder.checkBox.setVisibility(View.VISIBLE);
                // A position with no entry in checkedMap shows as unchecked.
                dataHolder.checkBox.setChecked(checkedMap.get(position) != null ? checkedMap.get(position) : false);
            } else {
                dataHolder.checkBox.setVisibility(View.GONE);
                dataHolder.checkBox.setChecked(false);
                // Binding any file row outside selection mode empties both selection stores.
                selectedList.clear();
                checkedMap.clear();
            }


            // The listener captures the position and entity from this bind, which is why the
            // position lint check is suppressed.
            dataHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        // The first tap on a position with no entry sets it to true; each later
                        // tap flips it.
                        checkedMap.put(position, checkedMap.get(position) == null
                                ? true
                                : !checkedMap.get(position));
                        dataHolder.checkBox.setChecked(checkedMap.get(position));
                        if (checkedMap.get(position)) {
                            selectedList.add(fileItem);
                        } else {
                            selectedList.remove(fileItem);
                        }
                        // All rows count as selected when selectedList holds as many entities as
                        // there are file rows; e.g. 3 checked out of 5 sends false, and 5 out of 5
                        // sends true.
                        if (selectedList.size() != dataPositions.size()) {
                            if(selectionListener != null){
                                selectionListener.sendSelectModeMessage(false);
                            }
                        } else {
                            if(selectionListener != null){
                                selectionListener.sendSelectModeMessage(true);
                            }
                        }
                    } else {
                        // Outside selection mode a tap is forwarded with the bind-time position
                        // and entity.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position,fileItem);
                        }
                    }
                }
            });

        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.emptyView.setVisibility(viewType == 3 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.file_recycler_item_header, parent, false);
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_DATA) {
            View dataView = LayoutInflater.from(context).inflate(R.layout.file_recycler_item_data, parent, false);

            Context dataContext = parent.getContext();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dataView.findViewById(R.id.rl_filelist_dataitem_bg).getLayoutParams();
            // Three tiles share the screen width minus 32dp; on a 1080px screen at density 3 this
            // is (1080 - 96) / 3 = 328px.
            float itemWidth = (dataContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(dataContext, 32.0F)) / 3.0F;
            // A factor of 0.5625 gives a 16:9 tile, so 328px wide becomes 184px high after
            // truncation.
            int itemHeight = (int) (itemWidth * 0.5625F);
            layoutParams.height = itemHeight;
            dataView.findViewById(R.id.rl_filelist_dataitem_bg).setLayoutParams(layoutParams);
            holder = new DataViewHolder(dataView);
        } else {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.file_recycler_item_empty, parent, false);
            holder = new EmptyViewHolder(emptyView);
        }

        return holder;
    }


    /**
     * Asks the server for only the bytes from 512 through 20992 instead of the whole file.
     */
    private static Map buildRangeHeaders() {
        Map<String, String> r = new HashMap<>();
        r.put("Range", "bytes=512-20992");
        return r;
    }

    @NonNull
    private static String logBinding(FileBusinessEntity fileItem) {
        return "onBindViewHolder:" + fileItem.toString();
    }

    /**
     * Runs with the path returned by FileUtils.getThumbPaths and shows the downloaded badge only
     * if a file exists at that path.
     */
    private static void updateDownloadedBadge(DataViewHolder dataHolder, String x) {
        if (new File(x).exists()) {
            dataHolder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            dataHolder.downloadedIcon.setVisibility(View.GONE);
        }
    }
}
