package com.syretro.nebula.librarybase.interfaces.common

/**
 * A fragment that wants the Back key before its activity: BackHandlerHelper offers Back to the
 * visible fragments, newest first, and stops at the first one that returns true.
 */
interface FragmentBackHandler {
    /**
     * @return true when this fragment consumed the Back press
     */
    fun onBackPressed(): Boolean
}
