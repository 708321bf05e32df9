package com.obvitix.transitia.fragment.base

import androidx.fragment.app.Fragment

/**
 * The common base of the login and verification screens that are no Hilt entry points; they only
 * override the Fragment lifecycle.
 */
abstract class BaseFragment : Fragment()
