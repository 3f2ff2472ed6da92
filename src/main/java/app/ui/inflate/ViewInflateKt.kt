/*
 * Inflates a layout resource with this ViewGroup's context and layout params.
 */
package app.ui.inflate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

inline fun ViewGroup.inflate(@LayoutRes layoutResId: Int): View {
    // Not attached, so the caller must add the returned view.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
