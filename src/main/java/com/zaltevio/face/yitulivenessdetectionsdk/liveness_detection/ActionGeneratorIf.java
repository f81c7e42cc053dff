package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

/**
 * Would choose the facial actions of a session; this SDK version chooses them itself and refuses
 * a generator (LivenessDetectionSDK.setActionGenerator).
 */
public interface ActionGeneratorIf {
}
