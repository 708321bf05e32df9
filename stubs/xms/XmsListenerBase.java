// Stand-in for the XMS utils interface that wrapper listeners extend (org.xms.g.utils.XInterface).
package xms;

public interface XmsListenerBase {
}
