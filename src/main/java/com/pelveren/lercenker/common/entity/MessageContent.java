/*
 * Pairs a text string with a PolicyDialog.LinkSpan so the two travel together. Both come from the
 * single constructor and may be replaced by setters, and both take part in equals and hashCode.
 */
package com.pelveren.lercenker.common.entity;

import com.pelveren.lercenker.common.dialog.PolicyDialog;

import java.util.Objects;

public class MessageContent {
    private String contnt;
    private PolicyDialog.LinkSpan clickableSpan;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageContent that = (MessageContent) o;
        // Whether two spans match depends on LinkSpan's own equals; if it keeps identity equality,
        // two messages match only when they share the same span object.
        return Objects.equals(contnt, that.contnt) && Objects.equals(clickableSpan, that.clickableSpan);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contnt, clickableSpan);
    }

    public PolicyDialog.LinkSpan getClickableSpan() {
        return clickableSpan;
    }

    public String getContnt() {
        return contnt;
    }

    public void setClickableSpan(PolicyDialog.LinkSpan clickableSpan) {
        this.clickableSpan = clickableSpan;
    }

    public void setContnt(String contnt) {
        this.contnt = contnt;
    }

    @Override
    public String toString() {
        return "MessageContent{" +
                "contnt='" + contnt + '\'' +
                ", clickableSpan=" + clickableSpan +
                '}';
    }

    public MessageContent(String contnt, PolicyDialog.LinkSpan clickableSpan) {
        this.contnt = contnt;
        this.clickableSpan = clickableSpan;
    }
}
