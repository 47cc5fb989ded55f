/*
 * An ImageView that shows one picture per VPN service state: updateState records the state and
 * swaps the picture through imageOf, which gives Idle and Stopped the same initial image.
 */
package com.example.translator.grass.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.github.shadowsocks.bg.BaseService
import com.grass.despig.vip.app.R

/**
 * The VPN screen's big round indicator: one picture per connection state.
 */
class ConnectionProgressView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Starts at Idle and changes only through updateState, so until the first call it can say Idle
     * while the layout's own image is on screen.
     */
    var state: BaseService.State = BaseService.State.Idle
        private set

    init {
        // The layout's own android:src wins until the first updateState.
        if (drawable == null) setImageResource(imageOf(state))
    }

    fun updateState(state: BaseService.State) {
        this.state = state
        setImageResource(imageOf(state))
    }

    companion object {
        /**
         * As an expression with no else, this when must name each State, so a new State will not
         * compile here until it gets an image.
         */
        fun imageOf(state: BaseService.State): Int = when (state) {
            BaseService.State.Idle, BaseService.State.Stopped -> R.mipmap.ic_vpn_connection_init_background
            BaseService.State.Connecting -> R.mipmap.ic_vpn_connection_connecting_background
            BaseService.State.Connected -> R.mipmap.ic_vpn_connection_connected_background
            BaseService.State.Stopping -> R.mipmap.ic_vpn_connection_disconnecting_background
        }
    }
}
