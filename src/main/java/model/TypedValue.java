package model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the serialized {@code "type"} of a value.
 */
public class TypedValue {
    /**
     * The key passed to c_2 is the serialized field name, so renaming the Java field leaves the
     * serialized name unchanged.
     */
    @SerializedName("type")
    private String type;

    public TypedValue(
            String type
    ) {

        this.type = type;
    }}
