/*
 * Single callback that receives an int numDir on a scroll selection.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IScrollListener {
    void select(int numDir);
}
