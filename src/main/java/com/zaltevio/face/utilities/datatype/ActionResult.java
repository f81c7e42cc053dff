package com.zaltevio.face.utilities.datatype;

/**
 * The outcome of one action of a session: its order and type, 0 (pass) or 1 (fail, time out) for
 * the action, and the pair verification result and score of its image where one was made.
 */
public class ActionResult {
    public int actionOrder;
    public int actionType;
    public int actionResult;
    public int verifyResult;
    public double verifyScore;
}
