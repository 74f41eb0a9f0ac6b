/*
 * Holds one position fix as separate fields: date and time parts as ints, a status and two
 * indicator strings, numeric latitude, longitude, speed and angle, and two more strings named lat
 * and log. Nothing here parses or derives one field from another, so every value comes from
 * setters. An unset int or number reads 0, and an unset string reads null. equals, hashCode and
 * toString each cover all sixteen fields.
 */
package com.pelveren.lercenker.common.entity;

import androidx.annotation.NonNull;

import java.util.Objects;

public  class OnlineRMCInfo {
    /**
     * Each date and time part is stored on its own with no range check, so a Month of 13 or an
     * Hour of 25 is kept as given.
     */
    private int Hour;
    private int Minute;
    private int Second;
    private int Year;
    private int Month;
    private int Day;
    private String Status;

    private String NSInd;
    private String EWInd;
    private String reservd;
    /**
     * The numeric coordinates and the lat and log strings are separate fields: setLatitude does
     * not change lat, so a caller that fills one must fill the other itself.
     */
    private double Latitude;
    private double Longitude;
    private float Speed;
    private float Angle;
    private String lat;
    private String log;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OnlineRMCInfo)) return false;
        OnlineRMCInfo info = (OnlineRMCInfo) o;
        // Double.compare and Float.compare treat NaN as equal to itself and 0.0 as different from
        // -0.0, which matches how the boxed values hash in hashCode.
        return Hour == info.Hour && Minute == info.Minute && Second == info.Second && Year == info.Year && Month == info.Month && Day == info.Day && Objects.equals(Status, info.Status) && Objects.equals(NSInd, info.NSInd) && Objects.equals(EWInd, info.EWInd) && Objects.equals(reservd, info.reservd) && Double.compare(Latitude, info.Latitude) == 0 && Double.compare(Longitude, info.Longitude) == 0 && Float.compare(Speed, info.Speed) == 0 && Float.compare(Angle, info.Angle) == 0 && Objects.equals(lat, info.lat) && Objects.equals(log, info.log);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes all sixteen fields into a new array on each call, and objects that
        // are equal under equals hash alike.
        return Objects.hash(Hour, Minute, Second, Year, Month, Day, Status, NSInd, EWInd, reservd, Latitude, Longitude, Speed, Angle, lat, log);
    }

    public int getHour() {
        return Hour;
    }

    public int getMinute() {
        return Minute;
    }

    public int getSecond() {
        return Second;
    }

    public int getYear() {
        return Year;
    }

    public int getMonth() {
        return Month;
    }

    public int getDay() {
        return Day;
    }

    public String getEWInd() {
        return EWInd;
    }

    public String getNSInd() {
        return NSInd;
    }

    public String getStatus() {
        return Status;
    }

    public float getAngle() {
        return Angle;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public float getSpeed() {
        return Speed;
    }

    public String getReservd() {
        return reservd;
    }

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }



    /**
     * Each parameter shares its field's capitalised name, so the assignment needs this. to reach
     * the field.
     */
    public void setAngle(float Angle) {
        this.Angle = Angle;
    }

    public void setDay(int Day) {
        this.Day = Day;
    }

    public void setHour(int Hour) {
        this.Hour = Hour;
    }

    public void setEWInd(String EWInd) {
        this.EWInd = EWInd;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public void setMinute(int Minute) {
        this.Minute = Minute;
    }

    public void setMonth(int Month) {
        this.Month = Month;
    }

    public void setNSInd(String NSInd) {
        this.NSInd = NSInd;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setReservd(String reservd) {
        this.reservd = reservd;
    }

    public void setSecond(int Second) {
        this.Second = Second;
    }

    public void setSpeed(float Speed) {
        this.Speed = Speed;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setYear(int Year) {
        this.Year = Year;
    }
    @NonNull
    @Override
    public String toString() {
        // Every value, numbers included, is wrapped in single quotes, so a Latitude of 22.5 prints
        // as Latitude='22.5'.
        return "OnlineRMCInfo{" +
                "Hour='" + Hour + '\'' +
                ", Minute='" + Minute + '\'' +
                ", Second='" + Second + '\'' +
                ", Year='" + Year + '\'' +
                ", Month='" + Month + '\'' +
                ", Day='" + Day + '\'' +
                ", Status='" + Status + '\'' +
                ", NSInd='" + NSInd + '\'' +
                ", EWInd='" + EWInd + '\'' +
                ", reservd='" + reservd + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Angle='" + Angle + '\'' +
                ", lat='" + lat + '\'' +
                ", log='" + log + '\'' +
                '}';
    }
}
