package theme

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Application-wide theme manager injected into the application; the tree reads none of its members.
 */
@Singleton
class ThemeManager @Inject constructor()
