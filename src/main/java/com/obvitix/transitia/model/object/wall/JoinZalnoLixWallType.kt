package com.obvitix.transitia.model.`object`.wall

/** The wall that asks the user to join the fan subscription; its texts are fixed strings. */
object JoinZalnoLixWallType : WallType()
