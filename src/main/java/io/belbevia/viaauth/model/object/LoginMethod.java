package io.belbevia.viaauth.model.object;

/**
 * How a login is made: with the account's password, or with a one-time code from a third party.
 */
public enum LoginMethod {
    NORMAL,
    OTP
}
