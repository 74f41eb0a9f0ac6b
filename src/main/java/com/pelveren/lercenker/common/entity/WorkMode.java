/*
 * Value type that pairs a mode number with an optional parent mode, where -1 means no parent.
 * Equality and hashing use both numbers. getId and getMode return the same value, as do getSubMode
 * and getParent.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class WorkMode {

    /**
     * Starts at -1 so the no-argument and single-argument constructors produce a mode with no
     * parent.
     */
    private int parent = -1;
    private int mode;

    public WorkMode() {
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof also rejects null, and unlike a getClass check it lets subclass instances
        // compare equal.
        if (!(object instanceof WorkMode)) {
            return false;
        }
        WorkMode that = (WorkMode) object;
        return parent == that.parent && mode == that.mode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(parent, mode);
    }

    public int getMode() {
        return mode;
    }

    public int getId() {
        return mode;
    }

    /**
     * The parent mode, -1 when there is none.
     */
    public int getSubMode() {
        return parent;
    }

    public int getParent() {
        return parent;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "WorkMode{" +
            ", parent=" + parent +
            ", mode=" + mode +
            '}';
    }

    public WorkMode(int parent, int mode) {
        this.parent = parent;
        this.mode = mode;
    }

    public WorkMode(int mode) {
        this.mode = mode;
    }


}
