/*
 * Callbacks for an Initializer's start, its completion, and its failure with an Error.
 */
package ru.yandex.speechkit;

/**
 * Events of an Initializer.
 */
public interface InitializerListener {
    void onInitializerBegin(Initializer initializer);

    void onInitializerDone(Initializer initializer);

    void onError(Initializer initializer, Error error);
}
