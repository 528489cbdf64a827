// Stand-in for the Google Mobile Ads SDK, which is not served: it never has an ad.
package com.google.android.gms.ads;

public class AdError {
}
