package unnamed;

import com.pelveren.lercenker.adapter.ExpandableBaseAdapter;
import com.pelveren.lercenker.common.entity.MenuChild;
import com.pelveren.lercenker.common.entity.MenuGroup;
import com.pelveren.lercenker.common.entity.WorkMode;
import com.pelveren.open.link.LinkMenu;

import java.util.List;

/**
 * A View that renders menus, groups and state and supplies WorkMode and item names. A Presenter
 * that receives refresh, selection, click and rename events.
 */
public interface LinkMenuContract {
    interface View {
        void showLoading();
        
        void showEmpty();

        void showMenus(List<LinkMenu> menus);

        void setEditable(boolean editable);

        void showPosition(int index);

        WorkMode getWorkMode();

        void showGroups(List<ExpandableBaseAdapter.GroupItem<MenuGroup, MenuChild>> groups);

        void onMenuSelected(LinkMenu menu);

        String getItemName(int index);
    }

    interface Presenter {
        void onRefresh();

        void onItemSelected(int index);

        void onMenuClicked(LinkMenu menu, int index);

        void onTitleChanged(String title);

        void onNameChanged(String name);
    }
}
