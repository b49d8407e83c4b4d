/*
 * A Lazy that runs its function once, on the first read of the value, and keeps what it gave.
 */
package wrappers

class LambdaWrapper<T>(function: () -> T) : Lazy<T> by lazy(function)
