/*
 * Holds a language's name, Bing code, Google code and a check flag, and isEquals matches any of
 * those three strings, ignoring case.
 */
package com.example.translator.grass.entity

class Language {

    var check : Boolean = false
    var name : String = ""
    var bing : String = ""
    var google : String = ""

    fun isEquals(name : String): Boolean {
        return  this.name.equals(name, true) || bing.equals(name, true) || google.equals(name, true)
    }
}
