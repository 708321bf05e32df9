// Stand-in for the XMS utils interface of a wrapper object that holds a Google (G) and a Huawei (H)
// instance (org.xms.g.utils.XGettable).
package xms;

public interface XmsProxy {
    Object getGInstance();

    Object getHInstance();
}
