package com.galratro.core.server.observer;

import com.galratro.core.interfaces.IObserver;

/**
 * Observer for the GDT ad service, which is not part of this code; it holds nothing.
 */
public class GdtObserver implements IObserver {
}
