/*
 * Parcelable carrying a package name, an SDK version code and a long app version code for an
 * update request. CREATOR rebuilds instances through the Parcel constructor, which reads fields in
 * the order writeToParcel wrote them.
 */
package com.melravo.pras.sdk.update.network.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateSdkRequestParams implements Parcelable {
    String packageName;
    int sdkVersionCode;
    /**
     * This field is a long, unlike sdkVersionCode, so it is written with writeLong and read with
     * readLong.
     */
    long appVersionCode;

    public UpdateSdkRequestParams(String packageName, int sdkVersionCode, long appVersionCode) {
        this.packageName = packageName;
        this.sdkVersionCode = sdkVersionCode;
        this.appVersionCode = appVersionCode;
    }

    public long getAppVersionCode() {
        return appVersionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public static final Creator<UpdateSdkRequestParams> CREATOR = new Creator<UpdateSdkRequestParams>() {
        public UpdateSdkRequestParams createFromParcel(Parcel in) {
            return new UpdateSdkRequestParams(in);
        }

        public UpdateSdkRequestParams[] newArray(int size) {
            return new UpdateSdkRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is string, int, long. The Parcel constructor must read in exactly
        // this sequence, or the int and long bytes are misread.
        dest.writeString(packageName);
        dest.writeInt(sdkVersionCode);
        dest.writeLong(appVersionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same sequence writeToParcel used.
     */
    public UpdateSdkRequestParams(Parcel parcel) {
        packageName = parcel.readString();
        sdkVersionCode = parcel.readInt();
        appVersionCode = parcel.readLong();
    }
}
