/*
 * Relays the two w03 callbacks to the owning SignalsController's sz2 and turns each start
 * timestamp into the milliseconds elapsed at the time of the call.
 */
package ads;

import com.google.android.gms.internal.ads.w03;

final class SignalListener implements w03 {
    final SignalsController owner;

    SignalListener(SignalsController signalsController) {
        this.owner = signalsController;
    }

    @Override
    public final void a(int i, long startMillis, String str) {
        // Example: a startMillis of 1000 reported at 1250 passes 250 as the duration.
        SignalsController.getSignals(this.owner).e(i, System.currentTimeMillis() - startMillis, str);
    }

    @Override
    public final void b(int i, long startMillis) {
        SignalsController.getSignals(this.owner).d(i, System.currentTimeMillis() - startMillis);
    }
}
