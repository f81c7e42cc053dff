/*
 * Gives each of the three modes its own Executor factory by overriding createExecutor per
 * constant, producing a SendingExecutor, a MainThreadExecutor or a BackgroundExecutor.
 */
package com.fenvetix.foundation.http;

import com.fenvetix.foundation.http.executor.BackgroundExecutor;
import com.fenvetix.foundation.http.executor.MainThreadExecutor;
import com.fenvetix.foundation.http.executor.SendingExecutor;

import java.util.concurrent.Executor;

public enum ExecutionMode {
    SENDING {
        @Override
        public Executor createExecutor() {
            return new SendingExecutor();
        }
    },MAIN {
        @Override
        public Executor createExecutor() {
            return new MainThreadExecutor();
        }
    },BACKGROUND {
        @Override
        public Executor createExecutor() {
            return new BackgroundExecutor();
        }
    };

    /**
     * Every call builds a new executor instance; the enum caches none.
     */
    public abstract Executor createExecutor();
}
