package unnamed;

import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkMenuOption;

import java.util.List;

/**
 * Looks up a camera menu, or its chosen option, by command code. The first menu with the code
 * wins.
 */
public final class MenuFinder {

    private MenuFinder() {
    }

    public static LinkMenu findMenu(List<LinkMenu> menus, int cmd) {
        if (menus == null) {
            return null;
        }
        for (LinkMenu menu : menus) {
            if (menu != null && menu.getCmd() == cmd) {
                return menu;
            }
        }
        return null;
    }

    /**
     * The active option of the menu, or null when the menu or that option is missing.
     */
    public static LinkMenuOption findOption(List<LinkMenu> menus, int cmd) {
        return findOption(menus, cmd, true);
    }

    /**
     * activeOnly false falls back to the first option when the active index is out of range.
     */
    public static LinkMenuOption findOption(List<LinkMenu> menus, int cmd, boolean activeOnly) {
        LinkMenu menu = findMenu(menus, cmd);
        if (menu == null || menu.getOptions() == null || menu.getOptions().isEmpty()) {
            return null;
        }
        List<LinkMenuOption> options = menu.getOptions();
        int active = menu.getActive();
        if (active >= 0 && active < options.size()) {
            return options.get(active);
        }
        return activeOnly ? null : options.get(0);
    }
}
