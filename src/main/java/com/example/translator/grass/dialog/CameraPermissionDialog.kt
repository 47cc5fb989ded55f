package com.example.translator.grass.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.example.translator.grass.R

/**
 * The caller gets true for allow and false for refuse. Neither click dismisses the dialog here, so
 * the caller must do it. One that the system re-creates (after a rotation) has no caller: its
 * owner replaces it.
 */
class CameraPermissionDialog(private val request: (Boolean) -> Unit = {}) : DialogFragment() {

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(com.grass.despig.vip.app.R.layout.dialog_camera_permission, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        initView()
    }

    private fun initView() {
        rootView?.findViewById<TextView>(R.id.allow)?.setOnClickListener {
            request(true)
        }
        rootView?.findViewById<TextView>(R.id.refuse)?.setOnClickListener {
            request(false)
        }
    }

    private fun initDialog() {
        // Outside touches are ignored, and returning true consumes the back key, so only the two
        // buttons respond.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
