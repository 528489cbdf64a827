/*
 * Declares an empty package-private interface that FloatingViewManager implements, so it adds no
 * methods.
 */
package com.rentero.screen.recorder.capture.floating;

interface TrashViewListener {
}
