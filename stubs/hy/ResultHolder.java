// Stand-in for the XMS utils box that carries one Google (G) and one Huawei (H) instance into a
// wrapper (org.xms.g.utils.XBox; the code also names it xms.ResultHolder and interop.ResultHolder).
package hy;

public class ResultHolder {
    private final Object gInstance;
    private final Object hInstance;

    public ResultHolder(Object gInstance, Object hInstance) {
        this.gInstance = gInstance;
        this.hInstance = hInstance;
    }

    public Object getGInstance() {
        return gInstance;
    }

    public Object getHInstance() {
        return hInstance;
    }
}
