// Stand-in for the camera SDK's com.pelveren.open.link.LinkMenuOption (the SDK is not in the
// tree): one choice of a camera setting, as the camera stand-in reports it.
package com.pelveren.open.link;

/**
 * One choice of a setting. {@code name} is what the camera takes back in Link.setMenuState,
 * {@code display} the text shown (the camera sends the name; the app rewrites it), {@code extra}
 * a hint the camera attaches (recommended resolution, interval text).
 */
public class LinkMenuOption {
    private String name;
    private String display;
    private String extra;

    public LinkMenuOption() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "LinkMenuOption{name='" + name + "', display='" + display + "', extra='" + extra + "'}";
    }
}
