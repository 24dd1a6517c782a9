/*
 * Runs one of two actions on the given activity, chosen by the mode fixed at construction: mode 0
 * shows a generic error dialog whose title and button text are upper-cased in the default locale.
 */
package app.callback

import android.app.Activity

import com.belrito.BelritoApplication

import app.res.R

import java.util.Locale

class AlertOrBackRunnable(private val context: Activity, private val mode: Int) : Runnable {
    companion object {
        const val MODE_ALERT_DIALOG = 0
    }

    override fun run() {
        when (mode) {
            MODE_ALERT_DIALOG -> {
                AlertDialogHelper(context).showErrorDialog(
                    BelritoApplication.instance.resources.getString(R.string.application_alert_title_an_error_occurred).uppercase(Locale.getDefault()),
                    BelritoApplication.instance.resources.getString(R.string.ann_error_has_occured), BelritoApplication.instance.resources
                        .getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                    null,false
                )
            }
            else -> {
                // Any mode other than MODE_ALERT_DIALOG ends up here, so an unknown value still
                // navigates back.
                context.onBackPressed()
            }
        }
    }
}
