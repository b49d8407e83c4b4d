/*
 * A camera's public state: its type and the error it carries, if any; compared by value.
 */
package core

data class CameraState(val type: CameraStateType, val error: StateError?)

data class StateError(val code: Int)

enum class CameraStateType { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }
