/*
 * A marker for the callbacks that CameraCompat stands for.
 */
package base

interface Listener
