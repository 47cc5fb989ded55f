/*
 * Shows a full-screen guide with a connect button and a skip button that stays disabled during a
 * five-second countdown. The host must assign onOK and onDismiss before either button is clicked.
 * Each click logs an analytics event and calls its callback, and neither click dismisses the
 * dialog itself. Touches outside and the back key are swallowed, so these callbacks are the only
 * way out.
 */
package com.example.translator.grass.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.example.translator.grass.R
import com.example.translator.grass.utils.eventPrint
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ServerGuideDialog : DialogFragment() {

    /**
     * Both callbacks are lateinit, so a click before the host assigns them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onOK: () -> Unit
    lateinit var onDismiss: () -> Unit
    /**
     * Seconds left before skip is enabled. It lives on the instance, so a re-created dialog starts
     * again at 5.
     */
    private var count = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.grass.despig.vip.app.R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(com.grass.despig.vip.app.R.layout.dialog_server_guide, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Logs board1 on every resume, not only on the first show.
        Firebase.analytics.logEvent("board1", bundleOf())
        eventPrint("board1 弹出引导弹窗")
    }

    private fun initView() {
        view?.findViewById<TextView>(R.id.tv_connect_btn)?.setOnClickListener {
            Firebase.analytics.logEvent("board2", bundleOf())
            eventPrint("board2 点击弹窗中连接按钮")
            onOK()
        }
        view?.findViewById<TextView>(R.id.tv_skip_btn)?.setOnClickListener {
            Firebase.analytics.logEvent("board3", bundleOf())
            eventPrint("board3 点击弹窗中关闭按钮")
            onDismiss()
        }

        view?.findViewById<TextView>(R.id.tv_skip_btn)?.isEnabled = false
        view?.findViewById<TextView>(R.id.tv_skip_btn)?.text = "skip(5s)"
        // launchWhenResumed suspends the loop while the dialog is not resumed, so the countdown
        // pauses in the background. For example, five ticks of 1000 ms take count from 5 to 0,
        // showing skip(4s) down to skip(0s).
        lifecycleScope.launchWhenResumed {
            while (isActive && count > 0) {
                delay(1000)
                count--
                view?.findViewById<TextView>(R.id.tv_skip_btn)?.text = "skip(${count}s)"
                // At zero, the skip(0s) label just set is replaced by plain skip and the button
                // becomes clickable. The loop then ends because count > 0 fails.
                if (count == 0) {
                    view?.findViewById<TextView>(R.id.tv_skip_btn)?.isEnabled = true
                    view?.findViewById<TextView>(R.id.tv_skip_btn)?.text = "skip"
                }
            }
        }
    }

    private fun initDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true consumes every back key event, so back never closes the dialog.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
