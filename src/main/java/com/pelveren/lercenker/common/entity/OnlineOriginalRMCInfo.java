/*
 * Maps an XML LIST element read or written through XStream: each repeated RMCInfo child becomes
 * one string in rmcInfos, and the Version child fills version.
 */
package com.pelveren.lercenker.common.entity;

import androidx.annotation.NonNull;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Objects;

@XStreamAlias("LIST")
public class OnlineOriginalRMCInfo {
    /**
     * XStreamImplicit drops the wrapping collection element, so the RMCInfo entries sit directly
     * under LIST rather than inside a container tag.
     */
    @XStreamImplicit
    @XStreamAlias("RMCInfo")
    private List<String> rmcInfos;
    @XStreamAlias("Version")
    private String version;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two objects match when the lists of raw strings are equal in order and the version
        // strings are equal; a null field equals only null.
        if (!(o instanceof OnlineOriginalRMCInfo)) return false;
        OnlineOriginalRMCInfo rmcInfo = (OnlineOriginalRMCInfo) o;
        return Objects.equals(rmcInfos, rmcInfo.rmcInfos) && Objects.equals(version, rmcInfo.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rmcInfos, version);
    }

    public List<String> getRmcInfos() {
        return rmcInfos;
    }

    public String getVersion() {
        return version;
    }

    public void setRmcInfos(List<String> rmcInfos) {
        this.rmcInfos = rmcInfos;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @NonNull
    @Override
    public String toString() {
        return "OnlineRMCInfo{" +
                "RMCInfos='" + rmcInfos + '\'' +
                ", Version='" + version + '\'' +
                '}';
    }
}
