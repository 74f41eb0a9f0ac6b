/*
 * Holds one sample of latitude, longitude, speed and angle in public fields that default to 0, and
 * turns each coordinate into a degree, minute and second string for display.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class RMCInfo10Hz {

    public double lat = 0;
    public double lng = 0;
    public int speed = 0;
    public int angle = 0;

    public RMCInfo10Hz(){}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RMCInfo10Hz that = (RMCInfo10Hz) o;

        if (lat != that.lat) return false;
        if (lng != that.lng) return false;
        if (speed != that.speed) return false;
        return angle == that.angle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lng, speed, angle);
    }

    /**
     * Splits the degrees by repeated truncation: whole degrees, then the fraction times 60 for
     * minutes, that fraction times 60 for seconds, and that fraction times 100 for hundredths.
     * Each step cuts the value down rather than rounding it. For lat -22.5 this gives 22, 30, 0
     * and 0, so the text is "S  22°30′00.00″", with %3d padding the degrees to three places.
     */
    public String formatLat(){
        // the hemisphere letter carries the sign, so the digits use the magnitude
        double absLat = Math.abs(lat);
        int dd = (int) absLat;
        double mmD = (absLat - dd)*60;
        int mm = (int) mmD;
        double ssD = (mmD - mm)*60;
        int ss = (int) ssD;
        double pssD = (ssD - ss)*100;
        int pss = (int)pssD;
        if(lat < 0){
            return String.format("S %3d°%02d′%02d.%02d″",dd,mm,ss,pss);
        }else{
            return String.format("N %3d°%02d′%02d.%02d″",dd,mm,ss,pss);
        }
    }
    /**
     * Works the same way on lng, so 113.25 yields "E 113°15′00.00″". A value of 0 counts as east,
     * since only a value below 0 picks W.
     */
    public String formatLng(){
        // the hemisphere letter carries the sign, so the digits use the magnitude
        double absLng = Math.abs(lng);
        int dd = (int) absLng;
        double mmD = (absLng - dd)*60;
        int mm = (int) mmD;
        double ssD = (mmD - mm)*60;
        int ss = (int) ssD;
        double pssD = (ssD - ss)*100;
        int pss = (int)pssD;
        if(lng < 0){
            return String.format("W %3d°%02d′%02d.%02d″",dd,mm,ss,pss);
        }else{
            return String.format("E %3d°%02d′%02d.%02d″",dd,mm,ss,pss);
        }
    }

    @Override
    public String toString() {
        return "RMCInfo10Hz{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", speed=" + speed +
                ", angle=" + angle +
                '}';
    }

    public RMCInfo10Hz(double lat, double lng, int speed, int angle) {
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.angle = angle;
    }


}
