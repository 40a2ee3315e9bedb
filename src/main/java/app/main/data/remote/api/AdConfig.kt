package app.main.data.remote.api

/**
 * Ad settings from the remote config; the default stands while none is fetched.
 */
object AdConfig {
    /** 2 also requests the plain interstitial when the after-success one has no fill. */
    var interstitialMode = 1
}
