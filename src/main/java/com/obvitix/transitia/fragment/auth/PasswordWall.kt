package com.obvitix.transitia.fragment.auth

/**
 * The Hilt entry of the login/register wall: Hilt_PasswordWall injects it, LoginRegisterFragment extends it.
 */
abstract class PasswordWall(contentLayoutId: Int) : Hilt_PasswordWall(contentLayoutId)
