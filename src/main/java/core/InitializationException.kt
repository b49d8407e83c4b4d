/*
 * A camera part that could not be set up.
 */
package core

class InitializationException(cause: Throwable) : Exception(cause)
