package model;

import y8.c_2;

/**
 * Holds the serialized {@code "type"} of a value.
 */
public class TypedValue {
    /**
     * The key passed to c_2 is the serialized field name, so renaming the Java field leaves the
     * serialized name unchanged.
     */
    @c_2("type")
    private String type;

    public TypedValue(
            String type
    ) {

        this.type = type;
    }}
