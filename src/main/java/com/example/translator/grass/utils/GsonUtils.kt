/*
 * Single shared Gson instance, built on first access by a synchronized lazy.
 */
package com.example.translator.grass.utils

import com.google.gson.Gson

val gson by lazy { Gson() }
