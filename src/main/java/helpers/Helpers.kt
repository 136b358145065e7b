/*
 * Context helpers: a short toast, and a wrapper that applies the language stored under "language"
 * in the private "settings" preferences.
 */
package helpers

import android.content.Context
import android.content.res.Configuration
import android.widget.Toast
import java.util.Locale

object ToastHelper {
    fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

object LocaleContextWrapper {
    fun preferences(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun wrap(base: Context): Context {
        // With no saved language, the base context is returned untouched.
        val language = preferences(base).getString("language", null) ?: return base
        val config = Configuration(base.resources.configuration)
        config.setLocale(Locale(language))
        return base.createConfigurationContext(config)
    }
}
