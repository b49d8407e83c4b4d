/*
 * Holds an action for a bound function reference to run.
 */
package f

class ActionHolder(private val action: () -> Unit) {
  fun perform() = action()
}
