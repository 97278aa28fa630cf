package com.galratro.core.interfaces;

import com.galratro.core.server.observer.EventMessage;

/**
 * Keeps observers and sends them EventMessage events; the tests send 501 and 508.
 */
public interface IObservable {

    void addObserver(IObserver observer);

    void removeObserver(IObserver observer);

    void removeObservers();

    void notifyObservers();

    void notifyObservers(EventMessage msg);
}
