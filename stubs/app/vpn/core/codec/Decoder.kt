// Stand-in for the SDK's config codec: the code hides its config, so nothing is decoded here.
package app.vpn.core.codec

import android.content.Context
import android.content.res.AssetManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * load reads nothing; decode gives the text back as it came.
 */
object Decoder {
    fun load(context: Context, assets: AssetManager, processName: String?, signatureHashes: List<Int>) {
    }

    fun decode(context: Context, text: String?, key: String?): Deferred<String?> = CompletableDeferred(text)
}
