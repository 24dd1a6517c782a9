/*
 * Reads an Android system property. It first calls the hidden android.os.SystemProperties.get
 * through reflection; once that fails, it uses the getprop shell command for the rest of the
 * process.
 */
package app.callback

import android.annotation.SuppressLint

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

object SystemProperties {
    /**
     * The reflected method is cached, so the lookup by class and method name happens only once.
     */
    private var getPropMethod: Method? = null
    private var reflectionUnavailable = false

    @SuppressLint("PrivateApi")
    fun getSystemProperty(propName: String, defaultResult: String): String {
        var result: String? = defaultResult

        if (!reflectionUnavailable) {
            try {
                if (getPropMethod == null) {
                    val clazz = Class.forName("android.os.SystemProperties")
                    getPropMethod = clazz.getMethod(
                        "get", String::class.java,
                        String::class.java
                    )
                }

                result = getPropMethod!!.invoke(
                    null, propName, defaultResult
                ) as String?
                return result ?: defaultResult
            } catch (e: Exception) { // Includes ClassNotFoundException, NoSuchMethodException, etc
                getPropMethod = null
                // Any failure turns reflection off for good, and this same call then falls through
                // to getprop below.
                reflectionUnavailable = true
            }

        }

        if (reflectionUnavailable) {
            // Reflection is not available, so ask the getprop command instead
            var getPropProcess: java.lang.Process? = null
            try {
                // getprop prints the value, or the given default when the property is unset. Only
                // the first output line is read.
                getPropProcess = Runtime.getRuntime().exec(
                    arrayOf("getprop", propName, defaultResult)
                )
                val stdInput = BufferedReader(InputStreamReader(getPropProcess!!.inputStream))
                result = stdInput.readLine()
            } catch (e: IOException) {
                // An IO error while starting or reading the process yields the default.
                result = defaultResult
            } finally {
                if (getPropProcess != null)
                    getPropProcess.destroy()
            }

        }

        return result!!
    }
}
