package ads;

import com.google.android.gms.internal.ads.w03;

final class SignalListener implements w03 {
    final SignalsController owner;

    SignalListener(SignalsController signalsController) {
        this.owner = signalsController;
    }

    @Override // com.google.android.gms.internal.ads.w03
    public final void a(int i, long j, String str) {
        SignalsController.getSignals(this.owner).e(i, System.currentTimeMillis() - j, str);
    }

    @Override // com.google.android.gms.internal.ads.w03
    public final void b(int i, long j) {
        SignalsController.getSignals(this.owner).d(i, System.currentTimeMillis() - j);
    }
}
