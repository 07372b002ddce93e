package pl.norririo.library.navigationRouterLibrary.speed

data class KilometerPerHour(val value: Double)
