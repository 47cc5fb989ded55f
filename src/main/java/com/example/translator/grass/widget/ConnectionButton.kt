/*
 * Shows the VPN state on a text view: updateState sets the text and a rounded solid background
 * chosen from the state, and the companion maps each state to its label and colour.
 */
package com.example.translator.grass.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.github.shadowsocks.bg.BaseService

/**
 * The VPN connect/disconnect button: its text and background colour show the connection state.
 */
class ConnectionButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Lets the button be created from code without attributes.
     */
    constructor(context: Context) : this(context, null)

    var state: BaseService.State = BaseService.State.Idle
        private set

    /**
     * state is initialised above this block, so it is already Idle here, which gives "Connect" on
     * green.
     */
    init {
        // The layout's own text and background win until the first updateState.
        if (text.isNullOrEmpty()) text = textOf(state)
        if (background == null) background = backgroundOf(state)
    }

    fun updateState(state: BaseService.State) {
        this.state = state
        text = textOf(state)
        background = backgroundOf(state)
    }

    /**
     * Builds a fresh drawable on each call; the radius of 24 is in dp, so at density 2.0 it is 48
     * px.
     */
    private fun backgroundOf(state: BaseService.State) = GradientDrawable().apply {
        setColor(colorOf(state))
        cornerRadius = 24f * resources.displayMetrics.density
    }

    companion object {
        /**
         * Both when expressions cover every state with no else branch, so a new state would fail
         * to compile until it is mapped here.
         */
        fun textOf(state: BaseService.State): String = when (state) {
            BaseService.State.Idle, BaseService.State.Stopped -> "Connect"
            BaseService.State.Connecting -> "Connecting…"
            BaseService.State.Connected -> "Disconnect"
            BaseService.State.Stopping -> "Disconnecting…"
        }

        fun colorOf(state: BaseService.State): Int = when (state) {
            BaseService.State.Idle, BaseService.State.Stopped -> Color.parseColor("#FF55B94D")
            BaseService.State.Connecting -> Color.parseColor("#FFF5A623")
            BaseService.State.Connected -> Color.parseColor("#FFF44242")
            BaseService.State.Stopping -> Color.parseColor("#FF999DA2")
        }
    }
}
