/*
 * Declares an empty listener interface that CustomFloatingViewService implements without adding
 * any methods.
 */
package com.rentero.screen.recorder.capture.floating;

public interface FloatingViewListener {
}
