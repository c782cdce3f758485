/*
 * Supplies an AutoDispose correspondence function for Android lifecycle events and cannot be
 * instantiated.
 */
package com.obvazo.baselib.util;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.LifecycleEndedException;

import io.reactivex.functions.Function;

public class RxLifecycleUtils {

    public static final Function<Lifecycle.Event, Lifecycle.Event> CUSTOM_CORRESPONDING_EVENTS = new Function<Lifecycle.Event, Lifecycle.Event>() {
        @Override
        public Lifecycle.Event apply(Lifecycle.Event lastEvent) throws Exception {
            // Any event from create through stop maps to ON_DESTROY, so a subscription is disposed
            // only at destroy. ON_DESTROY or ON_ANY throws LifecycleEndedException.
            switch (lastEvent) {
                case ON_CREATE:
                case ON_START:
                case ON_RESUME:
                case ON_PAUSE:
                case ON_STOP:
                    return Lifecycle.Event.ON_DESTROY;
                case ON_DESTROY:
                    throw new LifecycleEndedException("Lifecycle has ended! Last event was " + lastEvent);
                default:
                    throw new LifecycleEndedException("Lifecycle has ended! Last event was " + lastEvent);
            }
        }
    };

    private RxLifecycleUtils() {
        // Throwing here also blocks creation through reflection.
        throw new IllegalStateException("Can't instance the RxLifecycleUtils");
    }
}
