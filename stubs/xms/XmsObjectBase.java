// Stand-in for the XMS utils base class of every wrapper object (org.xms.g.utils.XObject): it
// keeps the Google and the Huawei instance it was given.
package xms;

public class XmsObjectBase implements XmsProxy {
    private Object gInstance;
    private Object hInstance;

    public XmsObjectBase(ResultHolder holder) {
        if (holder != null) {
            gInstance = holder.getGInstance();
            hInstance = holder.getHInstance();
        }
    }

    @Override
    public Object getGInstance() {
        return gInstance;
    }

    @Override
    public Object getHInstance() {
        return hInstance;
    }

    public void setGInstance(Object o) {
        gInstance = o;
    }

    public void setHInstance(Object o) {
        hInstance = o;
    }
}
