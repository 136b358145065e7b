/*
 * Shows the sorted file names of a folder under external storage as a plain list, one subclass per
 * folder. In the WhatsApp statuses list, a tap copies the file into StatusSaver. Each list is
 * rebuilt on resume and when the pager makes its page visible, so a file saved from one tab shows
 * up in the StatusSaver tab.
 */
package fragments

import android.os.Environment
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.ListFragment
import com.torvetix.allvideodownloader.R
import helpers.ToastHelper
import java.io.File

/** Lists [folder] whenever shown; with [saves], a tap copies a file into StatusSaver. */
open class FolderFragment(private val folder: String, private val saves: Boolean = false) : ListFragment() {
    private val root = Environment.getExternalStorageDirectory()

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) refresh()
    }

    private fun refresh() {
        // A missing or unreadable folder makes list() return null, which gives an empty list
        // instead of a crash.
        val names = File(root, folder).list()?.sorted() ?: listOf()
        listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        if (saves) {
            val name = l.getItemAtPosition(position)
            File(root, "$folder/$name").copyTo(File(root, "StatusSaver/$name"), true)
            ToastHelper.show(requireContext(), getString(R.string.saved))
        }
    }
}

class StatusSaverFragment : FolderFragment("WhatsApp/Media/.Statuses", true)

class StatusSaverGalleryFragment : FolderFragment("StatusSaver")

class InstaImageFragment : FolderFragment("InstaImage")
