/*
 * Shows a full-screen gallery screen with three swipeable fragment tabs and an options menu that
 * opens WhatsApp, changes the language, and shows privacy and rating dialogs. onCreate fills the
 * pager adapter with fragment and title pairs, attaches it to the ViewPager, then binds the
 * TabLayout, so the tabs exist before their icons are set by index. attachBaseContext wraps the
 * base context through LocaleContextWrapper before any resources are read. onOptionsItemSelected
 * returns true for each menu id it handles.
 */
package com.torvetix.allvideodownloader

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import helpers.LocaleContextWrapper
import helpers.ToastHelper
import com.google.android.material.tabs.TabLayout
import listeners.ArabicChineseLanguageListener
import listeners.EnglishPortugueseLanguageListener
import listeners.PrivacyDialogListener
import listeners.RateAppDialogListener
import listeners.TurkeyLanguageListener
import listeners.UrduHindiLanguageListener
import fragments.InstaImageFragment
import fragments.StatusSaverFragment
import fragments.StatusSaverGalleryFragment

class GalleryActivity : AppCompatActivity() {

    lateinit var viewPager: ViewPager
    var tabLayout: TabLayout? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_gallery)

        viewPager = findViewById(R.id.viewpagergallery)
        // All fragments are added before the adapter is assigned, so the pager reads a count of
        // three when it first lays out.
        val adapter = TabPagerAdapter(supportFragmentManager)
        adapter.addFragment(StatusSaverFragment(), getString(R.string.gallery_fragment_statussaver))
        adapter.addFragment(StatusSaverGalleryFragment(), getString(R.string.StatusSaver_gallery))
        adapter.addFragment(InstaImageFragment(), getString(R.string.instaimage))
        viewPager.adapter = adapter
        tabLayout = findViewById(R.id.tabsgallery)
        // setupWithViewPager builds one tab per adapter page, labelled from getPageTitle, so tabs
        // 0 to 2 exist only after this call.
        tabLayout!!.setupWithViewPager(viewPager)

        // Icon indices follow the addFragment order: 0 is the status saver, 1 the status saver
        // gallery, 2 the insta image page. If a tab is missing, the safe calls do nothing.
        tabLayout?.getTabAt(0)?.setIcon(R.drawable.ic_gallery_color_24dp)
        tabLayout?.getTabAt(1)?.setIcon(R.drawable.statuspic)
        tabLayout?.getTabAt(2)?.setIcon(R.drawable.ic_image)

    }

    override fun attachBaseContext(base: Context) {
        // Because the context is wrapped here, every getString call in onCreate and in the dialogs
        // resolves through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(base))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_gallery, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.ic_whatapp -> {
                // This returns null when the package is not installed or has no launch activity,
                // which leads to the toast branch.
                val intent =
                    packageManager.getLaunchIntentForPackage("com.whatsapp")
                if (intent != null) {
                    startActivity(intent)
                    // After WhatsApp launches, this activity finishes, so pressing back does not
                    // return to the gallery.
                    finish()
                } else {
                    ToastHelper.show(this, resources.getString(R.string.appnotinstalled))
                }
                return true
            }

            R.id.action_language -> {
                val languageDialog = Dialog(this)

                languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                languageDialog.setCancelable(true)
                languageDialog.setContentView(R.layout.dialog_change_language)

                // Rows that share a listener class are told apart by the last argument: English
                // gets 0 and Portuguese 1, Arabic 0 and Chinese 1, Urdu 0 and Hindi 1. The Turkish
                // listener takes no index.
                var text: TextView = languageDialog.findViewById(R.id.l_english)
                text.setOnClickListener(EnglishPortugueseLanguageListener(this, languageDialog, 0))
                text = languageDialog.findViewById(R.id.l_arabic)
                text.setOnClickListener(ArabicChineseLanguageListener(this, languageDialog, 0))
                text = languageDialog.findViewById(R.id.l_urdu)
                text.setOnClickListener(UrduHindiLanguageListener(this, languageDialog, 0))
                text = languageDialog.findViewById(R.id.l_turkey)
                text.setOnClickListener(TurkeyLanguageListener(this, languageDialog))
                text = languageDialog.findViewById(R.id.l_portougese)
                text.setOnClickListener(EnglishPortugueseLanguageListener(this, languageDialog, 1))
                text = languageDialog.findViewById(R.id.l_chinese)
                text.setOnClickListener(ArabicChineseLanguageListener(this, languageDialog, 1))
                text = languageDialog.findViewById(R.id.l_hindi)
                text.setOnClickListener(UrduHindiLanguageListener(this, languageDialog, 1))

                languageDialog.show()

                return true
            }

            R.id.action_privacy -> {
                // All privacy dialogs share the single PrivacyDialogListener.instance as their
                // positive-button handler.
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.privacy))
                    .setMessage(R.string.privacy_message)
                    .setPositiveButton(android.R.string.yes, PrivacyDialogListener.instance)
                    .setIcon(R.drawable.ic_info_black_24dp).show()
                return true
            }

            R.id.action_rate -> {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.RateAppTitle))
                    .setMessage(getString(R.string.RateApp))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.rate_dialog), RateAppDialogListener(this))
                    .setNegativeButton(getString(R.string.later_btn), null)
                    .show()
                return true
            }

        }
        // Ids not matched above go to the superclass handling.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment is the only way to add
     * entries, so index i in both lists refers to the same page.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragmentList = ArrayList<Fragment>()
        private val titleList = ArrayList<String>()

        override fun getItem(i: Int): Fragment {
            // Returns the instance created in onCreate, not a new one. An index past the list size
            // throws IndexOutOfBoundsException.
            return fragmentList[i]
        }

        override fun getPageTitle(i: Int): CharSequence {
            return titleList[i]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

    }
}
