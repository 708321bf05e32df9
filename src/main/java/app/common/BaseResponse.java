/*
 * Declares an empty abstract base class that gives subclasses no state or behavior.
 */
package app.common;

public abstract class BaseResponse{
}
