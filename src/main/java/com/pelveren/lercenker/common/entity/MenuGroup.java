/*
 * Describes a top-level menu group: a name read through getName or its alias getTitle, a public
 * GroupType tag, and a public animation flag.
 */
package com.pelveren.lercenker.common.entity;

public class MenuGroup {
    public enum GroupType{
        VIDEO,
        PHOTO,
        QUALITY,
        DEVICE,
    }
    /**
     * Starts null, so getTitle returns null until setName is called.
     */
    private String name = null;
    //第一级菜单的标志
    public GroupType groupType;
    /**
     * ============第一级菜单是否具有动画
     * ==============
     */
    public boolean rightAnimStatus;

    public String getTitle(){
        return getName();
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    @Override
    public String toString() {
        return "MenuGroup{" +
                "name='" + name + '\'' +
                ", groupType=" + groupType +
                '}';
    }
}
