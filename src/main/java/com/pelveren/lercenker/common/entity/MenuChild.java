package com.pelveren.lercenker.common.entity;

import com.pelveren.open.link.LinkMenu;

/**
 * There is no equals or hashCode, so two children with the same content compare by identity only.
 */
public class MenuChild {
    /**
     * ==============第二级菜单的内容================
     */
    /**
     * 第二级菜单的内容
     */
    private String content = null;
    //在底部显示的内容
    private String value = null;
    //第二级菜单的属性
    private LinkMenu menu = null;

    /**
     * ============第二级菜单是否可以被点击==============
     */
    //是否可以点击
    private boolean isCanClick = true;
    // 状态显示: 是否显示右边显示状态的消息row，比如 快速充电的auto等
    private boolean hasRightTag = true;


    public String getContent() {
        return content;
    }

    public LinkMenu getLinkMenu() {
        return menu;
    }

    public String getValue() {
        return value;
    }


    public boolean isShowArrow() {
        return hasRightTag;
    }

    /**
     * A row disabled for selection still takes a tap while it shows its arrow: its click opens its
     * own dialog instead of an option picker. A disabled row without arrow takes none.
     */
    public boolean isClickable() {
        return isCanClick || hasRightTag;
    }

    /**
     * setEnabled writes isCanClick. A new child is enabled and shows
     * its right tag until these are set otherwise.
     */
    public void setEnabled(boolean canClick) {
        isCanClick = canClick;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public void setShowArrow(boolean hasRightTag) {
        this.hasRightTag = hasRightTag;
    }

    public void setLinkMenu(LinkMenu menu) {
        this.menu = menu;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "MenuChild{" +
                "content='" + content + '\'' +
                ", value='" + value + '\'' +
                ", menu=" + menu +
                ", isCanClick=" + isCanClick +
                ", hasRightTag=" + hasRightTag +
                '}';
    }
}
