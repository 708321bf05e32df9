package com.obvitix.transitia.fragment.system

import com.obvitix.transitia.ResourceIdsB2
import dagger.hilt.android.AndroidEntryPoint

/**
 * The "system code" page of the system search screen (its tab next to SystemSearchFragment); it
 * shows the fragment_system_code layout.
 */
@AndroidEntryPoint
class SystemCodeFragment : Hilt_SystemCodeFragment(ResourceIdsB2.fragment_system_code) {

    companion object {
        fun newInstance(): SystemCodeFragment = SystemCodeFragment()
    }
}
