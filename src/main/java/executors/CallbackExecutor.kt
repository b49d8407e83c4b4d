/*
 * The executor a caller hands in to run camera callbacks on.
 */
package executors

import java.util.concurrent.Executor

fun interface CallbackExecutor : Executor
