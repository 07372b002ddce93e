package pl.norririo.library.navigationEngineLibrary.landmark

/**
 * Turn direction as a clockwise angle in degrees: up to 180 turns right, above it left.
 */
enum class TurnType(val numberValue: Int) {
    SLIGHT_RIGHT(45),
    RIGHT(90),
    SHARP_RIGHT(135),
    U_TURN(180),
    SHARP_LEFT(225),
    LEFT(270),
    SLIGHT_LEFT(315)
}
