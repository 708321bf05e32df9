/*
 * Pins the results of EmailValidator, PasswordValidator and MaxLengthValidator. validate returns a
 * list of results, and empty input yields only NOT_FILLED. When a value has several faults, the
 * length fault is listed before the format fault.
 */
package app.date

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import validation.ValidationResult.INVALID_FORMAT
import validation.ValidationResult.INVALID_LENGTH_TOO_LONG
import validation.ValidationResult.INVALID_LENGTH_TOO_SHORT
import validation.ValidationResult.NOT_FILLED
import validation.ValidationResult.VALID

class ValidatorsTest {

    @Test
    fun emptyInputIsOnlyNotFilled() = runBlocking {
        assertEquals(listOf(NOT_FILLED), EmailValidator().validate(""))
        assertEquals(listOf(NOT_FILLED), PasswordValidator().validate(""))
        assertEquals(listOf(NOT_FILLED), MaxLengthValidator().validate(""))
    }

    @Test
    fun emailReportsLengthAndFormatTogether() = runBlocking {
        assertEquals(listOf(VALID), EmailValidator().validate("rider@example.com"))
        assertEquals(listOf(INVALID_FORMAT), EmailValidator().validate("rider@"))
        // 55 characters is too long for an email, and with no @ the value also fails the format,
        // so both are listed.
        assertEquals(listOf(INVALID_LENGTH_TOO_LONG, INVALID_FORMAT), EmailValidator().validate("x".repeat(55)))
    }

    @Test
    fun passwordIsSixToFiftyFourPrintableAsciiChars() = runBlocking {
        assertEquals(listOf(VALID), PasswordValidator().validate("abc123"))
        // 54 characters is accepted while 55 is not, just as 6 is accepted while 5 is not.
        assertEquals(listOf(VALID), PasswordValidator().validate("a".repeat(54)))
        assertEquals(listOf(INVALID_LENGTH_TOO_SHORT), PasswordValidator().validate("abc12"))
        assertEquals(listOf(INVALID_LENGTH_TOO_LONG), PasswordValidator().validate("a".repeat(55)))
        // The length is fine here, so the space alone makes it a format fault.
        assertEquals(listOf(INVALID_FORMAT), PasswordValidator().validate("abc 123"))
        // Three characters, two Thai letters and a space, fail on both length and format.
        assertEquals(listOf(INVALID_LENGTH_TOO_SHORT, INVALID_FORMAT), PasswordValidator().validate("ก ข"))
    }

    @Test
    fun nameIsAtMostHundredChars() = runBlocking {
        assertEquals(listOf(VALID), MaxLengthValidator().validate("a".repeat(100)))
        // 101 is one character past the 100 that is still valid.
        assertEquals(listOf(INVALID_LENGTH_TOO_LONG), MaxLengthValidator().validate("a".repeat(101)))
    }
}
