// Stand-in for the XMS utils interface of a wrapper object that holds a Google (G) and a Huawei (H)
// instance (org.xms.g.utils.XGettable; the code also names it xms.XmsProxy and interop.XmsProxy).
package hy;

public interface XmsProxy {
    Object getGInstance();

    Object getHInstance();
}
