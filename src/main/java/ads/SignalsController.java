/*
 * Forwards touch and signal calls to one of two delegates, an fb in primaryDelegate or a za in
 * secondaryDelegate, both built once in run(). run() executes either inline from the constructor
 * or on un0.a. Until a delegate exists, MotionEvents and integer triples are queued and replayed
 * in arrival order before the next forwarded call. d and g, and c when x00.v6 is on, block on
 * initLatch so they never read a delegate before run() has finished; they return an empty string
 * when no delegate is available. Flags read through jw.c() choose the mode, where the fallback
 * check runs and whether run() is synchronous.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.util.k0_2;
import com.google.android.gms.internal.ads.cb;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.gn0;
import com.google.android.gms.internal.ads.hw;
import com.google.android.gms.internal.ads.jw;
import com.google.android.gms.internal.ads.nn0;
import com.google.android.gms.internal.ads.q13;
import com.google.android.gms.internal.ads.sz2;
import com.google.android.gms.internal.ads.un0;
import com.google.android.gms.internal.ads.v03;
import com.google.android.gms.internal.ads.x00;
import com.google.android.gms.internal.ads.za;
import com.google.android.gms.internal.ads.zm0;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class SignalsController implements Runnable, cb {
    /**
     * Each entry is an Object[] of length 1 holding a MotionEvent from a, or of length 3 holding
     * the three Integers from e; flushPending tells them apart by length.
     */
    private final List<Object[]> pendingSignals = new Vector<>();
    private final AtomicReference<cb> primaryDelegate = new AtomicReference<>();
    private final AtomicReference<cb> secondaryDelegate = new AtomicReference<>();
    /**
     * Counted down once in the finally block of run(), so awaitInit callers are released even when
     * building a delegate throws.
     */
    final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * appContext and adRequest are cleared at the end of run(). The Fixed copies stay set for the
     * background task started there, which may run later.
     */
    private Context appContext;
    private final Context appContextFixed;
    private nn0 adRequest;
    private final nn0 adRequestFixed;
    private final Executor executor;
    private final boolean signalsFlag;
    private final sz2 signals;
    /**
     * When true and no fallback is active, getMode reports 1 whatever mode holds.
     */
    private final boolean delegateEnabled;
    private final boolean fallbackEnabled;
    /**
     * 2 when x00.t1 is on, else 1; run() lowers it to 1 when the za cannot be used.
     */
    private int mode;
    protected boolean fallbackActive;

    public SignalsController(Context context, nn0 request) {
        this.appContext = context;
        this.appContextFixed = context;
        this.adRequest = request;
        this.adRequestFixed = request;
        this.executor = Executors.newCachedThreadPool();
        this.signalsFlag = jw.c().b(x00.u1);
        this.signals = sz2.a(context, this.executor, this.signalsFlag);
        this.delegateEnabled = jw.c().b(x00.r1);
        this.fallbackEnabled = jw.c().b(x00.v1);
        if (jw.c().b(x00.t1)) {
            this.mode = 2;
        } else {
            this.mode = 1;
        }
        // With x00.S1 off, the fallback check runs here on the constructing thread; signals must
        // already exist because checkFallback passes it to v03.b. With S1 on, run() does the check
        // instead.
        if (!jw.c().b(x00.S1)) {
            this.fallbackActive = checkFallback();
        }
        // run() executes synchronously only when x00.O1 is off and zm0.n() returns false; in every
        // other case this Runnable goes to un0.a.
        if (!jw.c().b(x00.O1)) {
            hw.b();
            if (!zm0.n()) {
                run();
                return;
            }
        }
        un0.a.execute(this);
    }

    /**
     * Mode 2 selects secondaryDelegate and mode 1 selects primaryDelegate; either reference may
     * still be null before run() sets it.
     */
    private final cb getDelegate() {
        return (getMode() == 2 ? this.secondaryDelegate : this.primaryDelegate).get();
    }

    // replays signals queued before a delegate was available
    private final void flushPending() {
        cb delegate = getDelegate();
        if (!this.pendingSignals.isEmpty() && delegate != null) {
            // the Vector's own lock keeps other threads from adding while it is replayed and cleared
            synchronized (this.pendingSignals) {
                for (Object[] entry : this.pendingSignals) {
                    int length = entry.length;
                    if (length == 1) {
                        delegate.a((MotionEvent) entry[0]);
                    } else if (length == 3) {
                        delegate.e((Integer) entry[0], (Integer) entry[1], (Integer) entry[2]);
                    }
                }
                this.pendingSignals.clear();
            }
        }
    }

    /**
     * Reads adRequest.k and appContext, so it must be called inside run() before the finally block
     * nulls both fields.
     */
    private final void initDelegate(boolean z) {
        fb delegate = fb.w(this.adRequest.k, getApplicationContext(this.appContext), z, this.mode);
        this.primaryDelegate.set(delegate);
    }

    /**
     * Falls back to the given context when getApplicationContext() returns null.
     */
    private static final Context getApplicationContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext == null ? context : applicationContext;
    }

    @Override
    public final void a(MotionEvent motionEvent) {
        cb delegate = getDelegate();
        if (delegate != null) {
            flushPending();
            delegate.a(motionEvent);
            return;
        }
        this.pendingSignals.add(new Object[]{motionEvent});
    }

    @Override
    public final void b(View view) {
        cb delegate = getDelegate();
        if (delegate != null) {
            delegate.b(view);
        }
    }

    @Override
    public final String c(Context context, View view, Activity activity) {
        if (jw.c().b(x00.v6)) {
            if (!awaitInit()) {
                return "";
            }
            cb delegate = getDelegate();
            if (jw.c().b(x00.w6)) {
                AdsServiceLocator.getUtilsHelper();
                k0_2.n(view, 2, null);
            }
            return delegate == null ? "" : delegate.c(context, view, null);
        }
        cb delegate = getDelegate();
        if (jw.c().b(x00.w6)) {
            AdsServiceLocator.getUtilsHelper();
            k0_2.n(view, 2, null);
        }
        return delegate == null ? "" : delegate.c(context, view, null);
    }

    @Override
    public final String d(Context context) {
        // Waits for run(), replays queued signals, then asks the delegate with the application
        // context. Returns empty when interrupted or when no delegate was built.
        cb delegate;
        if (awaitInit() && (delegate = getDelegate()) != null) {
            flushPending();
            return delegate.d(getApplicationContext(context));
        }
        return "";
    }

    @Override
    public final void e(int i, int i2, int i3) {
        cb delegate = getDelegate();
        if (delegate != null) {
            flushPending();
            delegate.e(i, i2, i3);
            return;
        }
        this.pendingSignals.add(new Object[]{i, i2, i3});
    }

    @Override
    public final String f(Context context, String str, View view) {
        return g(context, str, view, null);
    }

    @Override
    public final String g(Context context, String str, View view, Activity activity) {
        if (awaitInit()) {
            cb delegate = getDelegate();
            if (jw.c().b(x00.w6)) {
                AdsServiceLocator.getUtilsHelper();
                k0_2.n(view, 4, null);
            }
            if (delegate != null) {
                flushPending();
                return delegate.g(getApplicationContext(context), str, view, activity);
            }
        }
        return "";
    }

    /**
     * The SignalListener routes timing results from the q13 check into signals; the boolean from
     * d(1) becomes fallbackActive.
     */
    protected final boolean checkFallback() {
        SignalListener signalListener = new SignalListener(this);
        int status = v03.b(this.appContext, this.signals);
        return new q13(this.appContext, status, signalListener, jw.c().b(x00.s1)).d(1);
    }

    /**
     * Blocks until run() has finished. On interruption it logs and returns false, which callers
     * turn into an empty result.
     */
    public final boolean awaitInit() {
        try {
            this.initLatch.await();
            return true;
        } catch (InterruptedException e) {
            gn0.h("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    /**
     * Example: delegateEnabled true and fallbackActive false give 1 even when mode is 2. With
     * fallbackActive true and mode 2, the result is 2.
     */
    protected final int getMode() {
        return (this.delegateEnabled && !this.fallbackActive) ? 1 : this.mode;
    }

    @Override
    public final void run() {
        try {
            if (jw.c().b(x00.S1)) {
                this.fallbackActive = checkFallback();
            }
            // z is the request's n flag unless x00.D0 forces it to false; it is passed to
            // whichever delegate gets built.
            boolean z = this.adRequest.n;
            if (jw.c().b(x00.D0)) {
                z = false;
            }
            if (getMode() == 1) {
                initDelegate(z);
                // Reached when mode is 2 but the delegateEnabled override chose 1. The task reads
                // the Fixed fields because the finally block below may already have cleared
                // appContext and adRequest.
                if (this.mode == 2) {
                    final boolean z2 = z;
                    // prepares the secondary delegate in the background
                    this.executor.execute(() -> {
                        long currentTimeMillis = System.currentTimeMillis();
                        try {
                            za.h(this.adRequestFixed.k, getApplicationContext(this.appContextFixed), z2, this.signalsFlag).o();
                        } catch (NullPointerException e) {
                            // A NullPointerException in that task is reported to signals with its
                            // elapsed time instead of escaping into the executor.
                            this.signals.c(2027, System.currentTimeMillis() - currentTimeMillis, e);
                        }
                    });
                    return;
                }
                return;
            }
            // Reached only when getMode() is 2, meaning mode is 2 and either delegateEnabled is
            // off or a fallback is active.
            long currentTimeMillis = System.currentTimeMillis();
            try {
                za secondary = za.h(this.adRequest.k, getApplicationContext(this.appContext), z, this.signalsFlag);
                this.secondaryDelegate.set(secondary);
                // If fallback is allowed and q() returns false, mode drops to 1 and an fb is
                // built. getDelegate then switches to primaryDelegate even though
                // secondaryDelegate stays set.
                if (this.fallbackEnabled && !secondary.q()) {
                    this.mode = 1;
                    initDelegate(z);
                }
            } catch (NullPointerException e) {
                this.mode = 1;
                initDelegate(z);
                this.signals.c(2031, System.currentTimeMillis() - currentTimeMillis, e);
            }
        } finally {
            this.initLatch.countDown();
            this.appContext = null;
            this.adRequest = null;
        }
    }

    /**
     * Static accessor that SignalListener uses to reach signals.
     */
    static sz2 getSignals(SignalsController signalsController) {
        return signalsController.signals;
    }
}
