package app.map;

/**
 * A mapping toolkit interface class that uses an instance to specify the camera movement operation on a map.
 *
 */
public final class  MapCameraUpdate extends xms.XmsObjectBase{
    /**
     * The holder carries exactly one backend instance; the other slot stays null.
     */
    public  MapCameraUpdate(xms.ResultHolder data) {
        super(data);
    }

}
