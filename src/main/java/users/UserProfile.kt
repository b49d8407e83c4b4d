/*
 * A user's profile as the API gives it.
 */
package users

import vk.BoolInt

class UserProfile(
    val id: UserId,
    val firstName: String?,
    val lastName: String?,
    val online: BoolInt?,
    val onlineMobile: BoolInt?,
    val photo50: String?,
    val photo100: String?,
    val photo200: String?
)

class UserId(val value: Long)
