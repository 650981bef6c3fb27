/*
 * Parcelable point with float X and Y coordinates plus two int fields, upPoint and p, which are
 * written and read in one fixed order.
 */
package com.pritarel.vsonblelib.drawlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BdDot implements Parcelable {
    public float X;
    public float Y;
    public int upPoint;
    public int p;

    public BdDot() {
    }

    /**
     * This constructor leaves p at 0.
     */
    public BdDot(float x, float y, int upPoint) {
        X = x;
        Y = y;
        this.upPoint = upPoint;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "BdDot{" +
                "upPoint=" + upPoint +
                ", X=" + X +
                ", Y=" + Y +
                ", p=" + p +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The write order X, Y, upPoint, p must match the read order in CREATOR; changing one
        // order without the other shifts every field.
        dest.writeFloat(X);
        dest.writeFloat(Y);
        dest.writeInt(upPoint);
        dest.writeInt(p);
    }

    public static final Parcelable.Creator<BdDot> CREATOR = new Parcelable.Creator() {
        public BdDot createFromParcel(Parcel in) {
            BdDot circle = new BdDot();
            circle.X = in.readFloat();
            circle.Y = in.readFloat();
            circle.upPoint = in.readInt();
            circle.p = in.readInt();
            return circle;
        }

        public BdDot[] newArray(int size) {
            return new BdDot[size];
        }
    };
}
