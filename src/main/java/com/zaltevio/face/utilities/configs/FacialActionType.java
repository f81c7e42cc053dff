package com.zaltevio.face.utilities.configs;

/**
 * The facial actions a session asks for. Ids 1 to 4 are expressions, 51 to 54 head poses.
 */
public class FacialActionType {
    public static final int MOUTH_OPEN = 1;
    public static final int EYE_CLOSE = 3;
    public static final int HEAD_LEFT = 51;
    public static final int HEAD_RIGHT = 52;
    public static final int HEAD_UP = 53;
    public static final int HEAD_DOWN = 54;

    /** The instruction shown to the user for an action; "" for an unknown id. */
    public static String FacialActionTypeToString(int actionType) {
        switch (actionType) {
            case MOUTH_OPEN:
                return "请张张嘴";
            case EYE_CLOSE:
                return "请眨眨眼";
            case HEAD_LEFT:
                return "请向左转头";
            case HEAD_RIGHT:
                return "请向右转头";
            case HEAD_UP:
                return "请缓慢抬头";
            case HEAD_DOWN:
                return "请缓慢点头";
            default:
                return "";
        }
    }
}
