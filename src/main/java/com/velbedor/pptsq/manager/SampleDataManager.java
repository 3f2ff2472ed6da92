/*
 * Static passthrough to ContentRepository's shared instance; it holds no state of its own.
 */
package com.velbedor.pptsq.manager;

/** Hands the courseware screens the sample lists, which ContentRepository holds. */
public class SampleDataManager {

    public static ContentRepository getRepository() {
        return ContentRepository.getInstance();
    }
}
