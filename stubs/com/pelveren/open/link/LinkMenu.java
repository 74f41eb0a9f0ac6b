// Stand-in for the camera SDK's com.pelveren.open.link.LinkMenu (the SDK is not in the tree):
// one camera setting with its choices, as the camera stand-in reports it.
package com.pelveren.open.link;

import java.util.List;

/**
 * One camera setting: its command code (LinkCode.Command), group (LinkCode.CommandGroup, 1 to 4),
 * choices and the index of the active one (-1 for action entries such as format or reset). The
 * rule is a picker pattern for time entries ("HH:mm", or "mm:ss#max#min").
 */
public class LinkMenu {
    private int cmd;
    private String name;
    private int group;
    private int active;
    private boolean enabled;
    private String rule;
    private List<LinkMenuOption> options;

    public int getCmd() {
        return cmd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroup() {
        return group;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRule() {
        return rule;
    }

    public List<LinkMenuOption> getOptions() {
        return options;
    }

    public void setOptions(List<LinkMenuOption> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "LinkMenu{cmd=" + cmd + ", name='" + name + "', group=" + group + ", active=" + active
                + ", enabled=" + enabled + ", rule='" + rule + "', options=" + options + '}';
    }
}
