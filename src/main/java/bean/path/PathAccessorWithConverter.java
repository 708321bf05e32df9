/*
 * Accessor variant that builds its expression with a type converter. The converter is looked up
 * for the stored type on every evaluate, alongside the fixed enabled flag.
 */
package bean.path;

import an.j_2;

import wm.h_2;

public class PathAccessorWithConverter extends PathAccessorImpl {

    // Supplies the type converter used for a given class.
    public interface ConverterProvider {

        h_2 getTypeConverter(Class type);
    }


    /**
     * Set only in the constructor and passed on each time an expression is built.
     */
    private boolean enabled;

    private final ConverterProvider converterProvider;


    /*
     * Constructors.
	 */

    public PathAccessorWithConverter(Class type, String path, boolean enabled, ConverterProvider converterProvider) {
        super(type, path);
        this.enabled = enabled;
        this.converterProvider = converterProvider;
    }


	/*
     * Protected helper method(s).
	 */

    @Override
    protected j_2 createPathExpression() {
        // The provider is asked for a converter on every evaluate, so it must be non-null and able
        // to answer for the stored type.
        return j_2.r(getPath(), converterProvider.getTypeConverter(type), enabled);
    }
}
