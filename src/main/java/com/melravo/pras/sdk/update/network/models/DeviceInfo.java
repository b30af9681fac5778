/*
 * Parcelable holder for three device strings so they can be passed through Intents or Binder
 * calls. writeToParcel and the Parcel constructor must use the same field order.
 */
package com.melravo.pras.sdk.update.network.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    private String sdkAndroidId;
    private String vendor;
    private String model;

    public String getSdkAndroidId() {
        return sdkAndroidId;
    }

    public String getVendor() {
        return vendor;
    }

    public DeviceInfo(String sdkAndroidId, String vendor, String model) {
        this.sdkAndroidId = sdkAndroidId;
        this.vendor = vendor;
        this.model = model;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order sdkAndroidId, vendor, model is read back in the same sequence by the Parcel
        // constructor; reordering either side mixes up the fields.
        dest.writeString(sdkAndroidId);
        dest.writeString(vendor);
        dest.writeString(model);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public DeviceInfo(Parcel parcel) {
        sdkAndroidId = parcel.readString();
        vendor = parcel.readString();
        model = parcel.readString();

    }
}
