package ru.yandex.speechkit;

import android.location.Location;

/**
 * Gives the recognizer the device's location (null when unknown).
 */
public interface LocationProvider {
    Location getLocation();
}
