package com.zaltevio.face.yitufaceverificationsdk.backend;

import com.zaltevio.face.utilities.configs.FacialActionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The facial actions a session may ask for.
 */
public class BackendActionCatalog {
    private static final List<Integer> actionIds = new ArrayList<>();

    public static synchronized void initialize() {
        actionIds.clear();
        actionIds.addAll(Arrays.asList(FacialActionType.MOUTH_OPEN, FacialActionType.EYE_CLOSE,
                FacialActionType.HEAD_LEFT, FacialActionType.HEAD_RIGHT,
                FacialActionType.HEAD_UP, FacialActionType.HEAD_DOWN));
    }

    /** A fresh copy on each call, so callers may remove entries from it. */
    public static synchronized List<Integer> getActionIds() {
        return new ArrayList<>(actionIds);
    }
}
