// Stand-in for Sceneform's math (com.google.ar.sceneform.math), which no registry serves: vectors,
// quaternions and the evaluators that animate them.
package com.google.ar.sceneform.math

import android.animation.TypeEvaluator
import kotlin.math.cos
import kotlin.math.sin

class Vector3(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f, @JvmField var z: Float = 0f) {
    operator fun plus(o: Vector3) = Vector3(x + o.x, y + o.y, z + o.z)
    operator fun minus(o: Vector3) = Vector3(x - o.x, y - o.y, z - o.z)
    override fun toString() = "[$x, $y, $z]"
}

class Quaternion(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f, @JvmField var z: Float = 0f, @JvmField var w: Float = 1f) {
    companion object {
        @JvmStatic
        fun axisAngle(axis: Vector3, degrees: Float): Quaternion {
            val h = Math.toRadians(degrees / 2.0)
            val s = sin(h).toFloat()
            return Quaternion(axis.x * s, axis.y * s, axis.z * s, cos(h).toFloat())
        }
    }
}

/** Blends two rotations (normalised linear blend, enough for a stand-in). */
class QuaternionEvaluator : TypeEvaluator<Quaternion> {
    /**
     * Sceneform's evaluator uses spherical interpolation (slerp), so for wide turns the rotation
     * here at mid fractions differs from it.
     */
    override fun evaluate(f: Float, a: Quaternion, b: Quaternion): Quaternion {
        val q = Quaternion(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f, a.z + (b.z - a.z) * f, a.w + (b.w - a.w) * f)
        val n = Math.sqrt((q.x * q.x + q.y * q.y + q.z * q.z + q.w * q.w).toDouble()).toFloat().takeIf { it > 0 } ?: 1f
        return Quaternion(q.x / n, q.y / n, q.z / n, q.w / n)
    }
}

class Vector3Evaluator : TypeEvaluator<Vector3> {
    override fun evaluate(f: Float, a: Vector3, b: Vector3) = Vector3(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f, a.z + (b.z - a.z) * f)
}
