/*
 * Shows a blocking loading dialog with an endlessly spinning image and logs its teardown lifecycle
 * steps. It cannot be closed by an outside touch or the back key, so its owner must dismiss it.
 */
package com.example.translator.grass.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.example.translator.grass.R

class TranslateDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(com.grass.despig.vip.app.R.layout.dialog_translating, container, false)
        // This runs before the view is returned. The dialog calls are null-safe, so nothing
        // happens if no dialog exists yet.
        initDialog()
        return rootView
    }

    private fun initDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Skips the animation if the layout has no iv_loading image.
        val iv = view?.findViewById<ImageView>(R.id.iv_loading) ?: return
        // Turns the image from 0 to 359 degrees in 800 ms at constant speed and repeats forever.
        // Stopping at 359 keeps each loop from showing the 0/360 angle twice.
        ObjectAnimator.ofFloat(iv, "rotation", 0f, 359f).apply {
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * This and the following overrides only add a debug log under the TranslateDialog tag after
     * the default behavior.
     */
    override fun onStop() {
        super.onStop()
        Log.d("TranslateDialog", "onStop")
    }

    override fun onPause() {
        super.onPause()
        Log.d("TranslateDialog", "onPause")
    }

    override fun onDetach() {
        super.onDetach()
        Log.d("TranslateDialog", "onDetach")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("TranslateDialog", "onDestroyView")
    }
}
