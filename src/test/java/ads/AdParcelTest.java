/*
 * Round-trips one AdParcel through a Parcel and checks that its CREATOR rebuilds all nine
 * constructor values into their fields.
 */
package ads;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdParcelTest {
    @Test
    public void writtenAndReadBackThroughCreatorKeepsItsFields() {
        // Adjacent booleans differ, so writing or reading any two of them in swapped order fails
        // an assertion.
        AdParcel written = new AdParcel(true, false, "ca-app-pub-1/2", true, 1.5f, 3, false, true, false);
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        // Rewinds the parcel; otherwise reading would begin where writing ended.
        parcel.setDataPosition(0);
        AdParcel read = AdParcel.CREATOR.createFromParcel(parcel);
        assertTrue(read.allowBanner);
        assertFalse(read.allowInterstitial);
        assertEquals("ca-app-pub-1/2", read.adUnitId);
        assertTrue(read.allowNative);
        assertEquals(1.5f, read.scale, 0);
        assertEquals(3, read.maxAdCount);
        assertFalse(read.allowVideo);
        assertTrue(read.allowRewarded);
        assertFalse(read.allowAppOpen);
    }
}
