package com.obvitix.transitia.model.`object`.wall

/** Which wall (blocking sheet) a screen asks to show. */
sealed class WallType
