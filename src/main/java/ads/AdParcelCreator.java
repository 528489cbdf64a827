/*
 * Rebuilds an AdParcel from the SafeParcel data written by AdParcel.writeToParcel. It walks tagged
 * fields until the end recorded in the object header and matches each field id to a constructor
 * argument. It skips ids it does not know, so a parcel with extra fields still reads.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdParcelCreator implements Parcelable.Creator<AdParcel> {
    @Override
    public final AdParcel createFromParcel(Parcel parcel) {
        // A field absent from the parcel keeps these defaults: false for flags, 0 for the count,
        // 0.0f for scale and null for the ad unit id.
        float scale = 0.0f;
        boolean allowAppOpen = false;
        boolean allowRewarded = false;
        boolean allowVideo = false;
        boolean allowNative = false;
        boolean allowInterstitial = false;
        String adUnitId = null;
        boolean allowBanner = false;
        // Returns the position just past this object, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int maxAdCount = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The ids must match those used in AdParcel.writeToParcel; a mismatch would put a
            // value into the wrong field without any error.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    allowBanner = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    allowInterstitial = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    adUnitId = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    allowNative = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    scale = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    maxAdCount = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    allowVideo = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    allowRewarded = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    allowAppOpen = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Skipping by the size in the header keeps the read position aligned for the
                    // next field.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdParcel(allowBanner, allowInterstitial, adUnitId, allowNative, scale, maxAdCount, allowVideo, allowRewarded, allowAppOpen);
    }

    @Override
    public final AdParcel[] newArray(int size) {
        return new AdParcel[size];
    }
}
