package com.galratro.core.interfaces;

/**
 * A marker type with no methods; GdtObserver implements it.
 */
public interface IObserver {
}
