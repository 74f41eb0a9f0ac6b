package unnamed;

import com.pelveren.lercenker.adapter.ExpandableBaseAdapter;
import com.pelveren.lercenker.common.entity.MenuChild;
import com.pelveren.lercenker.common.entity.MenuGroup;
import com.pelveren.lercenker.common.entity.WorkMode;
import com.pelveren.open.link.LinkMenu;

import java.util.List;

/**
 * A View that shows the camera's menus, groups and messages and supplies the work mode and
 * strings. A Presenter that formats storage, sets the camera's Wi-Fi name and password, picks a
 * menu option and resets the camera.
 */
public interface LinkMenuContract {
    interface View {
        WorkMode getWorkMode();

        void refreshMenu(LinkMenu menu);

        void showToast(int id);

        void showLoading(boolean loading);

        void showMenus(List<LinkMenu> menus);

        void onMenuDismissed();

        void showExpandableMenus(List<ExpandableBaseAdapter.GroupItem<MenuGroup, MenuChild>> list);

        void onLiveViewRequested();

        String getStringById(int id);
    }

    interface Presenter {
        void formatStorage(int group);

        void setWiFiSsid(String ssid);

        void setWiFiPassphrase(String passphrase);

        void setMenuOption(LinkMenu menu, int position);

        void resetSystem();
    }
}
