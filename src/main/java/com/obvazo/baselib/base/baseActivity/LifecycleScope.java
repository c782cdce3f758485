package com.obvazo.baselib.base.baseActivity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obvazo.baselib.util.RxLifecycleUtils;
import com.uber.autodispose.LifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The lifecycle of a screen as AutoDispose reads it: requests made from onCreate on are disposed
 * when the screen is destroyed.
 */
class LifecycleScope implements LifecycleScopeProvider<Lifecycle.Event>, LifecycleEventObserver {
    private final BehaviorSubject<Lifecycle.Event> events = BehaviorSubject.createDefault(Lifecycle.Event.ON_CREATE);

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        events.onNext(event);
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return events;
    }

    @Override
    public Function<Lifecycle.Event, Lifecycle.Event> correspondingEvents() {
        return RxLifecycleUtils.CUSTOM_CORRESPONDING_EVENTS;
    }

    @Override
    public Lifecycle.Event peekLifecycle() {
        return events.getValue();
    }
}
