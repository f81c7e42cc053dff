package com.zaltevio.face.yitufaceverificationsdk.datatype;

/**
 * The image kept for one concluded action (JPEG), with the action's order, type and outcome.
 */
public class DetectionFrame {
    public int actionOrder;
    public int actionType;
    public int imageType;
    public boolean actionSucc;
    public byte[] image;
}
