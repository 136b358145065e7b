/*
 * Click handlers for the language picker, privacy and rate dialogs. Each language listener stores
 * its code under the "language" key that LocaleContextWrapper reads. It then closes the picker and
 * recreates the activity, so the activity is rebuilt in that language.
 */
package listeners

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import helpers.LocaleContextWrapper

open class LanguageListener(val activity: Activity, val dialog: Dialog, val language: String) : View.OnClickListener {
    override fun onClick(v: View) {
        LocaleContextWrapper.preferences(activity).edit().putString("language", language).apply()
        dialog.dismiss()
        activity.recreate()
    }
}

/**
 * Index 0 picks "en" and index 1 picks "pt"; any other index throws ArrayIndexOutOfBoundsException
 * when the listener is built.
 */
class EnglishPortugueseLanguageListener(activity: Activity, dialog: Dialog, index: Int) :
    LanguageListener(activity, dialog, arrayOf("en", "pt")[index])

class ArabicChineseLanguageListener(activity: Activity, dialog: Dialog, index: Int) :
    LanguageListener(activity, dialog, arrayOf("ar", "zh")[index])

class UrduHindiLanguageListener(activity: Activity, dialog: Dialog, index: Int) :
    LanguageListener(activity, dialog, arrayOf("ur", "hi")[index])

class TurkeyLanguageListener(activity: Activity, dialog: Dialog) : LanguageListener(activity, dialog, "tr")

object PrivacyDialogListener : DialogInterface.OnClickListener {
    val instance = this

    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

class RateAppDialogListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
}
