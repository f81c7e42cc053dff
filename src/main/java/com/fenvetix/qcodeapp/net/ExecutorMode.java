/*
 * Maps each of three modes to a factory for a java.util.concurrent.Executor; callers pick a
 * constant and call createExecutor on it.
 */
package com.fenvetix.qcodeapp.net;

import com.fenvetix.foundation.http.executor.BackgroundExecutor;
import com.fenvetix.foundation.http.executor.MainThreadExecutor;
import com.fenvetix.foundation.http.executor.SendingExecutor;

import java.util.concurrent.Executor;

public enum ExecutorMode {
    SENDING() {
        @Override
        public Executor createExecutor() {
            return new SendingExecutor();
        }
    },
    MAIN() {
        @Override
        public Executor createExecutor() {
            return new MainThreadExecutor();
        }
    },
    BACKGROUND() {
        @Override
        public Executor createExecutor() {
            return new BackgroundExecutor();
        }
    };

    /**
     * Each constant's override builds a new executor on every call, so nothing is shared or cached
     * between calls.
     */
    public abstract Executor createExecutor();
}
