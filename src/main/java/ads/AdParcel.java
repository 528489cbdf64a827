package ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdParcel> CREATOR = new AdParcelCreator();
    public final boolean allowAppOpen;
    public final boolean allowBanner;
    public final boolean allowInterstitial;
    public final boolean allowNative;
    public final boolean allowRewarded;
    public final boolean allowVideo;
    public final String adUnitId;
    public final float scale;
    public final int maxAdCount;

    AdParcel(boolean allowBanner, boolean allowInterstitial, String adUnitId, boolean allowNative, float scale, int maxAdCount, boolean allowVideo, boolean allowRewarded, boolean allowAppOpen) {
        this.allowBanner = allowBanner;
        this.allowInterstitial = allowInterstitial;
        this.adUnitId = adUnitId;
        this.allowNative = allowNative;
        this.scale = scale;
        this.maxAdCount = maxAdCount;
        this.allowVideo = allowVideo;
        this.allowRewarded = allowRewarded;
        this.allowAppOpen = allowAppOpen;
    }

    public AdParcel(boolean allowBanner, boolean allowInterstitial, boolean allowNative, float scale, int maxAdCount, boolean allowVideo, boolean allowRewarded, boolean allowAppOpen) {
        this(allowBanner, allowInterstitial, null, allowNative, scale, maxAdCount, allowVideo, allowRewarded, allowAppOpen);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        boolean allowBanner = this.allowBanner;
        SafeParcelWriter.writeBoolean(parcel, 2, allowBanner);
        boolean allowInterstitial = this.allowInterstitial;
        SafeParcelWriter.writeBoolean(parcel, 3, allowInterstitial);
        SafeParcelWriter.writeString(parcel, 4, this.adUnitId, false);
        boolean allowNative = this.allowNative;
        SafeParcelWriter.writeBoolean(parcel, 5, allowNative);
        float scale = this.scale;
        SafeParcelWriter.writeFloat(parcel, 6, scale);
        int maxAdCount = this.maxAdCount;
        SafeParcelWriter.writeInt(parcel, 7, maxAdCount);
        boolean allowVideo = this.allowVideo;
        SafeParcelWriter.writeBoolean(parcel, 8, allowVideo);
        boolean allowRewarded = this.allowRewarded;
        SafeParcelWriter.writeBoolean(parcel, 9, allowRewarded);
        boolean allowAppOpen = this.allowAppOpen;
        SafeParcelWriter.writeBoolean(parcel, 10, allowAppOpen);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
