/*
 * Backs a Kotlin delegated property with one key in the private preferences file "article". A read
 * picks the typed getter from the runtime type of the default, and a write picks the putter from
 * the type of the new value.
 */
package com.velmelix.article.utils

import android.content.Context
import com.velmelix.article.MyApp
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under key (String, Boolean, Int, Long or Float).
 */
class SharedPref<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * This is a getter, so the preferences are looked up on every access, and MyApp.CONTEXT must
     * be set before the first read or write.
     */
    private val prefs
        get() = MyApp.CONTEXT.getSharedPreferences("article", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // A default of any other type, or a null default, throws on read. For example, a default
        // of 0 reads through getInt.
        when (default) {
            is String -> getString(key, default)
            is Boolean -> getBoolean(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            else -> throw IllegalArgumentException("SharedPref: unsupported type")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // apply() updates the in-memory map at once and writes to disk in the background.
        prefs.edit().apply {
            when (value) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> throw IllegalArgumentException("SharedPref: unsupported type")
            }
        }.apply()
    }
}
