/*
 * Carries a set of ad permission flags, a scale, a maximum count and an optional ad unit id across
 * a Parcel in the SafeParcel format. writeToParcel tags each value with a field id from 2 to 10
 * inside one object header. AdParcelCreator reads the same ids back in any order, so both files
 * must keep the same mapping from id to field.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdParcel extends AbstractSafeParcelable {
    /**
     * Android uses this creator to rebuild an AdParcel from a Parcel; it pairs with writeToParcel
     * below.
     */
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

    /**
     * The argument order follows the field ids: banner 2, interstitial 3, adUnitId 4, native 5,
     * scale 6, maxAdCount 7, video 8, rewarded 9, appOpen 10.
     */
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

    /**
     * Same as the full constructor with adUnitId left null.
     */
    public AdParcel(boolean allowBanner, boolean allowInterstitial, boolean allowNative, float scale, int maxAdCount, boolean allowVideo, boolean allowRewarded, boolean allowAppOpen) {
        this(allowBanner, allowInterstitial, null, allowNative, scale, maxAdCount, allowVideo, allowRewarded, allowAppOpen);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 2, this.allowBanner);
        SafeParcelWriter.writeBoolean(parcel, 3, this.allowInterstitial);
        // With writeNull false, a null adUnitId is left out of the parcel, so the reader keeps its
        // own null default for field 4.
        SafeParcelWriter.writeString(parcel, 4, this.adUnitId, false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.allowNative);
        SafeParcelWriter.writeFloat(parcel, 6, this.scale);
        SafeParcelWriter.writeInt(parcel, 7, this.maxAdCount);
        SafeParcelWriter.writeBoolean(parcel, 8, this.allowVideo);
        SafeParcelWriter.writeBoolean(parcel, 9, this.allowRewarded);
        SafeParcelWriter.writeBoolean(parcel, 10, this.allowAppOpen);
        // Writes the total size back into the header so the reader's validateObjectHeader can find
        // where this object ends.
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
