// Stand-in for the XMS utils interface that wrapper listeners extend (org.xms.g.utils.XInterface; the
// code also names it xms.XmsListenerBase).
package hy;

public interface XmsListenerBase {
}
