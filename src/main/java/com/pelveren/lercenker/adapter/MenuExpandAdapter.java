/*
 * Binds a two-level settings menu in which each group row shows a title and holds a nested list of
 * menu entries. Group and child rows are looked up in the groups list shared with the base class
 * by group index and child index. Each child row shows its entry's name, the display text of the
 * active option (or its name if the display text is empty), an optional arrow, and grey text when
 * the entry is disabled. Taps on clickable children are passed to the listener set through
 * setOnMenuItemClickListener, together with the child's position and nested adapter.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.entity.MenuChild;
import com.pelveren.lercenker.common.entity.MenuGroup;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkMenuOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of menu entries. Each group row holds a nested list of child rows that are bound through
 * the base adapter's bind methods.
 */
public class MenuExpandAdapter extends ExpandableBaseAdapter {


    private Context context;
    private List<GroupItem<MenuGroup, MenuChild>> groups = new ArrayList<>();


    private OnMenuItemClickListener menuListener = null;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(LinkMenu menuItem,int position,RecyclerView.Adapter childAdapter);
    }


    /**
     * The same list reference is passed to the base class and kept here, so both see the same
     * groups.
     */
    public MenuExpandAdapter(Context context, List list) {
        super(context, list);

        this.groups = list;
        this.context = context;

    }

    /**
     * The listener is used without a null check, so setOnMenuItemClickListener must be called
     * before any clickable child can be tapped.
     */
    private void onChildClick(LinkMenu menuItem, int position,RecyclerView.Adapter childAdapter, View view) {
        this.menuListener.onMenuItemClick(menuItem,position,childAdapter);
    }

    @Override
    public int getGroupLayoutId() {
        return R.layout.view_menu_expand_layout;
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.child_menu_item_view;
    }

    public class GroupViewHolder extends BaseViewHolder {

        public TextView titleText;
        public RecyclerView groupRecyclerView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = null;
            groupRecyclerView = null;
            titleText = itemView.findViewById(R.id.menu_expand_layout_title);
            groupRecyclerView = itemView.findViewById(R.id.group_recyclerview);
        }

        @Override
        public RecyclerView getChildRecyclerView() {
            // Returns the nested list that holds this group's child rows.
            return groupRecyclerView;
        }
    }

    public class ChildViewHolder extends BaseViewHolder {

        public TextView titleText;
        public TextView contentText;
        public ImageView rightTagIcon;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = null;
            contentText = null;
            rightTagIcon = null;

            titleText = itemView.findViewById(R.id.menu_item_view_title);
            contentText = itemView.findViewById(R.id.menu_item_view_content);
            rightTagIcon = itemView.findViewById(R.id.right_tag_img);
        }

        @Override
        public RecyclerView getChildRecyclerView() {
            // Child rows have no nested list of their own, so this returns null.
            return null;
        }
    }



    @Override
    public BaseViewHolder createGroupHolder(View view) {
        return new GroupViewHolder(view);
    }

    @Override
    public BaseViewHolder createChildHolder(View view) {
        return new ChildViewHolder(view);
    }

    @Override
    public void bindChild(BaseViewHolder holder, RecyclerView.Adapter childAdapter, int position, int groupPosition) {

        // The child is found by first indexing groups with groupPosition and then that group's
        // children with position.
        MenuChild menuItem = groups.get(groupPosition).children.get(position);
        LinkMenu linkMenu = menuItem.getLinkMenu();
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        viewHolder.titleText.setTextColor(linkMenu.isEnabled() ? context.getResources().getColor(android.R.color.white) : context.getResources().getColor(android.R.color.darker_gray));
        viewHolder.contentText.setTextColor(linkMenu.isEnabled() ? context.getResources().getColor(android.R.color.white) : context.getResources().getColor(android.R.color.darker_gray));
        // The row's enabled flag follows the menu entry, alongside the white or grey text colours
        // above.
        holder.getItemView().setEnabled(linkMenu.isEnabled());
        viewHolder.titleText.setText(linkMenu.getName());
        List<LinkMenuOption> options = linkMenu.getOptions();


        // The option text is blank when there are no options or the active index is out of range;
        // e.g. an active index of 2 with two options shows nothing.
        if (options == null
                || options.isEmpty()
                || linkMenu.getActive() < 0
                || linkMenu.getActive() >= options.size()) {
            viewHolder.contentText.setText("");
        } else {
            LinkMenuOption menuOption = options.get(linkMenu.getActive());
            if (!TextUtils.isEmpty(menuOption.getDisplay())) {
                viewHolder.contentText.setText(menuOption.getDisplay());
            } else {
                viewHolder.contentText.setText(menuOption.getName());
            }
        }
        // show right tag icon
        if (menuItem.isShowArrow()) {
            viewHolder.rightTagIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so text stays aligned across
            // rows.
            viewHolder.rightTagIcon.setVisibility(View.INVISIBLE);
        }

        // add item click listener
        if(menuItem.isClickable()){
            holder.getItemView().setOnClickListener(v -> {
                onChildClick(linkMenu,position,childAdapter,v);
            });
        } else {
            // Clearing the listener stops a recycled row from keeping the click handler of a
            // clickable entry it showed before.
            holder.getItemView().setOnClickListener(null);
        }

    }

    @Override
    public void bindGroup(BaseViewHolder holder, int position) {
        // The group's key holds the MenuGroup whose title is shown.
        GroupItem<MenuGroup, MenuChild> expandableItem = groups.get(position);
        MenuGroup menuGroup = expandableItem.key;

        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.titleText.setText(menuGroup.getTitle());

    }

    /**
     * Hook for extra group decoration; the base adapter does not call it.
     */
    public void onGroupExtra(BaseViewHolder holder, int position) {

    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuListener = listener;
    }
}
