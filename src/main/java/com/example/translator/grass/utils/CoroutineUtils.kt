/*
 * Shared MainScope; coroutines launched in it run on the main dispatcher.
 */
package com.example.translator.grass.utils

import kotlinx.coroutines.MainScope

val mainScope = MainScope()
