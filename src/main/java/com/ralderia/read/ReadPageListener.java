package com.ralderia.read;

/**
 * Hears the reader's state changes (ReadModule.setState) with the old and the new state.
 * onPageChanged is the other name some listeners override; onStateChanged forwards to it.
 */
public interface ReadPageListener {
	default void onStateChanged(int oldState, int newState) {
		onPageChanged(oldState, newState);
	}

	default void onPageChanged(int oldState, int newState) {
	}
}
