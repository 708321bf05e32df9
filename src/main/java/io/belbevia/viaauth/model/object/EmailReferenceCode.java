/*
 * Holds the reference code the server returns under "ref_code" after email-related requests. Gson
 * fills the final field by reflection, and equals and hashCode depend only on that code.
 */
package io.belbevia.viaauth.model.object;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class EmailReferenceCode {
    @SerializedName("ref_code")
    @NonNull
    private final String referenceCode;

    public EmailReferenceCode(@NonNull String referenceCode) {
        this.referenceCode = referenceCode;
    }

    /**
     * instanceof is false for null, so comparing with null returns false instead of throwing.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof EmailReferenceCode && this.referenceCode.equals(((EmailReferenceCode) obj).referenceCode);
    }

    @NonNull
    public String getReferenceCode() {
        return referenceCode;
    }

    /**
     * Matches equals: two objects with the same code give the same hash.
     */
    @Override
    public int hashCode() {
        return this.referenceCode.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "EmailReferenceCode{" +
                "referenceCode='" + referenceCode + '\'' +
                '}';
    }
}
