// Stand-in for the XMS utils switch that says which map/location SDK the device runs
// (org.xms.g.utils.GlobalEnvSetting).
// The machine this build runs on has no Huawei Mobile Services, so the Google side is used.
package xms;

public final class BuildFlags {
    private BuildFlags() {
    }

    public static boolean isHms() {
        return false;
    }
}
