/*
 * A yes/no that the API sends as 1 or 0.
 */
package vk

enum class BoolInt { YES, NO }
