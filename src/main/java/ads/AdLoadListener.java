/*
 * Callback pair that reports whether an ad load succeeded or failed.
 */
package ads;

public interface AdLoadListener {

    void onLoadSuccess();

    void onLoadFailure();

}
