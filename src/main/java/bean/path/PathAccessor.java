/*
 * Adds a getPath accessor on top of the a_2 interface it extends.
 */
package bean.path;

import an.i_2;

import zm.a_2;

public interface PathAccessor extends a_2 {
    i_2 getPath();
}
