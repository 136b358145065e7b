/*
 * Robolectric tests that drive GalleryActivity through its toolbar menu, dialogs and view pager.
 * Before each test, two files are written into the WhatsApp statuses folder and the activity is
 * set up, so the Status tab lists them. The helpers drain the main looper after each action, so
 * posted work such as dialog clicks, recreation and page changes finishes before the asserts.
 */
package com.torvetix.allvideodownloader

import android.content.*
import android.os.*
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.ListFragment
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    private val controller = Robolectric.buildActivity(GalleryActivity::class.java)
    private val activity get() = controller.get()
    private val statuses get() = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(id: Int) =
        activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.performIdentifierAction(id, 0).also { idle() }
    /**
     * Selecting the page first lets the fragment refresh on becoming visible before its list view
     * is read.
     */
    private fun page(i: Int) = activity.viewPager.run {
        currentItem = i
        idle()
        (adapter!!.instantiateItem(this, i) as ListFragment).listView
    }
    private fun names(i: Int) = page(i).run { (0 until count).map(::getItemAtPosition) }

    @Before
    fun start() {
        statuses.mkdirs()
        for (name in listOf("a.jpg", "b.mp4")) File(statuses, name).writeText(name)
        // The files are written before setup, so the first refresh on resume already sees them.
        controller.setup()
    }

    @Test
    fun showsThreeTabsWithIcons() = (0..2).forEach {
        val tab = activity.tabLayout!!.getTabAt(it)!!
        assertEquals(listOf("Status", "Saved", "Insta")[it], tab.text)
        assertNotNull(tab.icon)
    }

    @Test
    fun whatsAppItemToastsWhenMissingAndLaunchesWhenInstalled() {
        click(R.id.ic_whatapp)
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())
        // While WhatsApp is missing the activity stays open; once a launcher activity resolves,
        // launching it also finishes this activity.
        assertFalse(activity.isFinishing)
        val whatsApp = ComponentName("com.whatsapp", "Main")
        shadowOf(activity.packageManager).run {
            addActivityIfNotPresent(whatsApp)
            addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        click(R.id.ic_whatapp)
        assertEquals(whatsApp, shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun languageEntryRecreatesTheActivityInItsLanguage() {
        click(R.id.action_language)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.l_arabic).performClick()
        idle()
        // Arabic is right-to-left, so the layout direction confirms that the new locale reached
        // the recreated window.
        assertEquals("ar", activity.resources.configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
    }

    @Test
    fun privacyShowsItsMessageAndRateOpensTheStorePage() {
        click(R.id.action_privacy)
        assertEquals(activity.getString(R.string.privacy_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        click(R.id.action_rate)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // ACTION_VIEW is the one action that toUri leaves out.
        assertEquals("market://details?id=com.torvetix.allvideodownloader", shadowOf(activity).nextStartedActivity.toUri(0))
    }

    @Test
    fun tappedStatusIsSavedAndListedInTheSavedTab() {
        assertEquals(listOf("a.jpg", "b.mp4"), names(0))
        // Position 1 is b.mp4, the second name in the sorted list.
        page(0).run { performItemClick(this, 1, 0) }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // Three levels up from WhatsApp/Media/.Statuses is the storage root, so this reads
        // StatusSaver/b.mp4 and checks that its content was copied.
        assertEquals("b.mp4", File(statuses, "../../../StatusSaver/b.mp4").readText())
        // Only the copied file appears in the Saved tab, since nothing else was written to
        // StatusSaver.
        assertEquals(listOf("b.mp4"), names(1))
    }
}
