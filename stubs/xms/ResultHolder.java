// Stand-in for the XMS utils box that carries one Google (G) and one Huawei (H) instance into a
// wrapper (org.xms.g.utils.XBox).
package xms;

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
