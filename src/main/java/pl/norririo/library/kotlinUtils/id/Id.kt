package pl.norririo.library.kotlinUtils.id

import java.util.UUID
import kotlin.random.Random

/** A random UUID string drawn from [random]. */
fun id(random: Random): String = UUID(random.nextLong(), random.nextLong()).toString()

@JvmName("randomId")
fun Random.id(): String = id(this)
