package com.fenvetix.foundation.http.executor;

import java.util.concurrent.Executor;

/**
 * Runs each task at once on the thread that hands it over: the thread that sent the request or
 * got its answer.
 */
public class SendingExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
