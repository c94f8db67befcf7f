package com.branorio.bury.net;

import com.talrinor.maframe.ResultNotifier;

/**
 * Notifier of an analytics call whose data is T.
 */
public interface BuryResultNotifier<T> extends ResultNotifier<BuryResultNotifier<T>> {
}
