/*
 * Keeps only the newest limit elements in insertion order. getArrayList returns the backing list
 * itself, not a copy.
 */
package com.fenvetix.qcodeapp.util.oneclick;

import java.util.LinkedList;
import java.util.List;

/**
 * 定长队列：超过上限时丢弃最早入队的元素
 */
public class LimitQueue<E> {

    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public void offer(E e) {
        // For example, with limit 3 holding a, b and c, offering d removes a first.
        if (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(e);
    }

    public List<E> getArrayList() {
        return queue;
    }
}
