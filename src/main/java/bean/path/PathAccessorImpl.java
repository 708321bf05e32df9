/*
 * Pairs a class with a path object. evaluate builds a new expression from getPath through
 * createPathExpression on every call and applies it to the given object, and subclasses override
 * createPathExpression to change how it is built. d and toString both delegate to the current
 * path.
 */
package bean.path;

import an.i_2;
import an.j_2;

import zm.a_2;

/**
 * Simple path implementation that builds a path expression to evaluate objects.
 */
public class PathAccessorImpl implements PathAccessor, a_2 {

    public static final PathAccessorImpl ALL = new PathAccessorImpl(null, i_2.g("*").i());

    public static final PathAccessorImpl ANY = new PathAccessorImpl(null, i_2.g("?").i());

    /**
     * Package-private and final, so subclasses such as PathAccessorWithConverter can read the
     * class but never reassign it.
     */
    final Class             type;

    protected i_2 path;

    /*
     * Constructors.
     */
    public PathAccessorImpl(Class type, i_2 path) {
        this.type = type;
        this.path = path;
    }


    /*
     * Protected helper method(s).
     */
    protected j_2 createPathExpression() {
        return j_2.q(getPath());
    }


	/*
     * Path implementation.
	 */

    public j_2 evaluate(Object object) {
        // Each call rebuilds the expression, so a path changed by a subclass takes effect on the
        // next evaluate.
        return createPathExpression().o(object);
    }

    @Override
    public String d() {
        return getPath().d();
    }

    @Override
    public i_2 getPath() {
        return path;
    }

    @Override
    public String toString() {
        return getPath().toString();
    }

    public PathAccessorImpl(Class type, String path) {
        this.type = type;

        // A null string leaves path null, so getPath then returns null.
        if(path != null) {
            // string path is not null
            this.path = new i_2.b_2(path).i();
        }
    }
}
