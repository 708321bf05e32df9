/*
 * Serves as the entry screen of the auth flow and routes the user to login or registration through
 * the Navigation component. The host activity must implement OnFragmentInteractionListener. The
 * layout gets this fragment as its listener and calls the navigate methods. Back navigation pops
 * the nav stack and closes the activity when there is nothing left to pop.
 */
package com.obvitix.transitia.fragment.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.LoginRegisterMainBinding
import com.obvitix.transitia.fragment.base.BaseFragment

class LoginRegisterMainFragment : BaseFragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var binding: LoginRegisterMainBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check runs at attach time, so a host that does not implement the interface fails at
        // once, not later during navigation.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_login_register_main, container, false
        )
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data-binding layout calls navigateToLogin, navigateToRegister and navigateBack
        // through this reference.
        binding.listener = this
    }

    fun navigateToLogin() {
        findNavController().navigate(R.id.action_loginRegisterMainFragment_to_loginFragment)
    }

    fun navigateToRegister() {
        findNavController().navigate(R.id.action_loginRegisterMainFragment_to_registerFragment)
    }

    fun navigateBack() {
        // popBackStack returns false when this is the start destination, and in that case the
        // whole activity is finished.
        val success = findNavController().popBackStack()

        if (!success) {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Has no members; it is used only in the onAttach type check.
     */
    interface OnFragmentInteractionListener {

    }

}
