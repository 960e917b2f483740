package com.syretro.nebula.family.ui.fragment

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.ToastUtil

/*
 * Pages that FamilyMainFragment.MainClickProxy opens through a content URI of the app
 * (content://<APP_AUTHORITY>.<provider>/<page>) or an ARouter path. Each URI page is matched with
 * UriMatcher against its *_PATH and answered with its *_CODE; a page that no module of the app
 * registers is simply not found by ARouter.
 */

/** The family conversation list (the SMS icon of the Home tab's tool bar). */
const val FAMILY_CONVERSATION_MAIN_FRAGMENT_PATH = "/family/familyConversationListFragment"
const val FAMILY_CONVERSATION_MAIN_FRAGMENT_CODE = 1

/** The account page of the family (login entry). */
const val FAMILY_ACCOUNT_MAIN_FRAGMENT_PATH = "/family/familyAccountFragment"
const val FAMILY_ACCOUNT_MAIN_FRAGMENT_CODE = 2

/** The family message list. */
const val FAMILY_MESSAGE_FRAGMENT_PATH = "/family/familyMessageListFragment"
const val FAMILY_MESSAGE_FRAGMENT_CODE = 3

/** Creating a family. */
const val ADD_FAMILY_FRAGMENT_PATH = "/family/AddFamilyFragment"

/** The member management of the current family. */
const val FAMILY_MEMBER_MAIN_FRAGMENT_PATH = "/family/FamilyMemberMainFragment"

/** Router paths of the family phone page. */
object RouterCons {
    const val FAMILY_PHONE_FRAGMENT_PATH = "/family/FamilyPhoneFragment"
}

/** Router paths of the card page. */
object ARouterCons {
    const val PAGE_CARD = "/card/CardFragment"
}

/** Router paths of the tablet's KiwiVox page. */
object RouterConst {
    const val TABLET_KIWI_VOX_MAIN_FRAGMENT_PATH = "/kiwivox/KiwiVoxMainFragment"
}

/**
 * The family module's provider handed to the pages it opens through ARouter (Postcard.setProvider),
 * so they can call back into the family module.
 */
class FamilyServiceProviderIml : IProvider {
    override fun init(context: Context?) {
        LogUtil.d("FamilyServiceProviderIml init")
    }
}

/** The SMS contact list of the family's devices, opened through the familyDeviceProvider. */
class ContactFragment : Fragment()

/** Opens a page that a content provider of the app serves. */
object ContentProviderHelper {
    /**
     * Asks the provider behind [uri] to open [page]. Returns false, and does nothing, when no
     * provider of the app serves the uri's authority.
     */
    fun getContentProvider(uri: Uri, page: Class<out Fragment>): Boolean {
        val resolver = CommonApplication.getApplication().contentResolver
        val client = resolver.acquireUnstableContentProviderClient(uri)
        if (client == null) {
            LogUtil.w("ContentProviderHelper, no provider for $uri")
            return false
        }
        return try {
            client.call(uri.lastPathSegment ?: "", page.name, null)
            true
        } catch (e: Exception) {
            LogUtil.e("ContentProviderHelper, call $uri failed: $e")
            false
        } finally {
            client.close()
        }
    }
}

/** A short toast with [message]. */
fun Context.toast(message: String) {
    ToastUtil.show(this, message)
}

/** A toast with [message] from a fragment, shown while the fragment is attached. */
fun Fragment.toastLong(message: String) {
    context?.let { ToastUtil.showLong(it, message) }
}
