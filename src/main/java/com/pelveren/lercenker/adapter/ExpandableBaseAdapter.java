/*
 * Base adapter for a two-level list in which each top-level row is a group whose holder contains
 * its own RecyclerView, and that nested list shows the group's children through a ChildAdapter.
 * Subclasses supply the two layouts, create the holders and bind group headers and children.
 * onCreateViewHolder gives every group holder an empty ChildAdapter. onBindViewHolder binds the
 * header, then updateChildren fills the nested list with the children when the group is expanded,
 * or with an empty list when it is collapsed. Expansion state lives on each GroupItem, so it
 * survives rebinding.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableBaseAdapter<K, V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupItem<K, V>> groups  = new ArrayList<>();
    private Context context = null;
    private OnChildClickListener listener;


    public interface OnChildClickListener {
        void onChildClick(ExpandableBaseAdapter.BaseViewHolder childHolder, int childPosition);
    }


    public static class GroupItem<K, V> {
        public K key;
        public List<V> children;
        public boolean expanded;

        public GroupItem(K key, List<V> children) {
            // Groups start expanded, so their children show on the first bind.
            this.expanded = true;
            this.key = key;
            this.children = children;
        }
    }


    public abstract BaseViewHolder createGroupHolder(View itemView);

    public abstract void bindGroup(BaseViewHolder holder, int groupPosition);

    public abstract int getGroupLayoutId();


    public abstract BaseViewHolder createChildHolder(View itemView);

    public abstract void bindChild(BaseViewHolder holder, RecyclerView.Adapter adapter, int childPosition,
                                      int groupPosition);

    public abstract int getChildLayoutId();


    private BaseViewHolder newGroupHolder(View itemView) {
        return createGroupHolder(itemView);
    }

    public ExpandableBaseAdapter(Context context, List<GroupItem<K, V>> groups) {
        // The caller's list is kept, not copied, so changes to it show only after a notify call.
        this.groups = groups;
        this.context = context;
    }

    private void toggle(int groupPosition, GroupItem<K,V> group, BaseViewHolder holder) {
        // Flipping the flag and refilling the nested list updates this group's children without
        // rebinding its header.
        group.expanded = !group.expanded;
        updateChildren(groupPosition, group, holder);
    }


    private void updateChildren(int groupPosition, GroupItem<K,V> group, BaseViewHolder holder) {
        RecyclerView rv = holder.getChildRecyclerView();
        // A new layout manager is set on every call, replacing the one the nested list had.
        rv.setLayoutManager(new LinearLayoutManager(this.context));
        List<V> items = new ArrayList<>();
        // An expanded group hands over its own children list, so ChildAdapter.clear would empty
        // the group's data; a collapsed group gets a new empty list.
        if(group.expanded)    items = group.children;
        ChildAdapter adapter = holder.childAdapter;
        // Holders built by onCreateViewHolder already carry an adapter, which is reused; an
        // adapter created here is not stored on the holder.
        if (adapter == null){
            adapter = new ChildAdapter(this.context, items, groupPosition);

        } else{
            adapter.setItems(items);
            adapter.setGroupPosition(groupPosition);
        }
        // Setting the adapter again makes the nested list show the new items.
        rv.setAdapter(adapter);
    }


    /**
     * Inner class, so it uses the outer adapter's createChildHolder, bindChild and
     * getChildLayoutId; its type parameter V is separate from the outer V.
     */
    protected class ChildAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<V> items = new ArrayList<>();

        /**
         * Passed to bindChild so a subclass knows which group a child belongs to.
         */
        private int groupPosition = 0;
        private Context context = null;



        public ChildAdapter(Context context, List<V> items, int groupPosition) {
            this.groupPosition = groupPosition;
            this.context = context;
            this.items = items;
        }

        /**
         * Leaves items as an empty list until setItems is called.
         */
        public ChildAdapter(Context context) {
            this.context = context;
        }

        private BaseViewHolder newChildHolder(View itemView) {
            return createChildHolder(itemView);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public void clear() { items.clear(); }
        public List<V> getItems() { return items; }

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setItems(List<V> items) {
            this.items = items;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            if (viewHolder == null) {

                Logger.t("DX Ultra").e("child holder null");
                return;
            }
            if (viewHolder.getItemView() == null) {
                Logger.t("DX Ultra").e("child itemView null");
                return;
            }
            // The child adapter itself is passed so bindChild can reach its items or notify it.
            bindChild(viewHolder, this, position, this.groupPosition);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(this.context).inflate(getChildLayoutId(), parent, false);
            return newChildHolder(inflate);
        }

    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return groups.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (viewHolder == null) {
            Logger.t("DX Ultra").e("ViewHolder null");
            return;
        }
        // Unlike the child path, a null item view is only logged, and binding continues.
        if (viewHolder.getItemView() == null) {
            Logger.t("DX Ultra").e("itemView null");
        }
        bindGroup(viewHolder, position);
        GroupItem<K, V> group = this.groups.get(position);
        // The nested list is refilled on every bind because the holder may have shown another
        // group before.
        updateChildren(position, group, viewHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(getGroupLayoutId(), parent, false);
        BaseViewHolder holder = newGroupHolder(inflate);
        // Each group holder gets its own ChildAdapter, which updateChildren reuses across binds.
        holder.setChildAdapter(new ChildAdapter(this.context));
        return holder;
    }

    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Separate copy of the item view returned by getItemView; setItemView changes only this
         * copy.
         */
        private View itemView = null;

        private ChildAdapter childAdapter = null;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }


        public View getItemView() {
            return itemView;
        }
        public void setChildAdapter(ChildAdapter adapter){ this.childAdapter = adapter;}
        public void setItemView(View itemView) {
            this.itemView = itemView;
        }


        /**
         * Subclasses return the nested RecyclerView inside the group layout, which updateChildren
         * fills.
         */
        public abstract RecyclerView getChildRecyclerView();
    }
}
