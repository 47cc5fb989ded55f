package com.example.translator.grass.app

/**
 * Set only in the main process. Reading it elsewhere throws UninitializedPropertyAccessException.
 */
lateinit var globalApp: MyApp
