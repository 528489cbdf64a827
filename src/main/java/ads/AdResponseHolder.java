/*
 * Holds a cr0 and a yo0 as public final fields, set once at construction, so both values travel
 * together in one object.
 */
package ads;

import com.google.android.gms.internal.ads.cr0;
import com.google.android.gms.internal.ads.fk0;
import com.google.android.gms.internal.ads.lg0;
import com.google.android.gms.internal.ads.yo0;
import com.google.android.gms.internal.ads.yq;
import com.google.android.gms.internal.ads.z10;

public final class AdResponseHolder {
    public final cr0 primaryAd;
    public final yo0 secondaryAd;

    // only the first two components are kept
    public AdResponseHolder(cr0 primaryAd, yo0 secondaryAd, fk0 loader, yq settings, lg0 listener, z10 tracker, byte[] bytes) {
        this.primaryAd = primaryAd;
        this.secondaryAd = secondaryAd;
    }
}
