package com.mitenex.feature.base.publish.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that shows its content when expanded and takes no room when collapsed.
 */
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun expand(expanded: Boolean) {
        visibility = if (expanded) VISIBLE else GONE
    }
}
