/*
 * EventBus payload holding the exercise flag and its minimum and maximum heart rate.
 */
package com.pellavex.dralafen.dialog

data class Exercising(val isExercising: Boolean, val minHr: Int, val maxHr: Int)
