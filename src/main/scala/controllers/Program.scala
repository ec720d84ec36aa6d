/*
 * Immutable record pairing a program's source text with settings that otherwise default.
 */
package controllers

/**
 * Only program lacks a default, so every construction must supply it.
 */
case class Program(lang:Int=2, program: String, substitutionMode:Int=1, hideTypes: Boolean=false, hideEvidences:Boolean=false, pc: String="L", steps: Int=20, fromStep: Int=0, implicitPolymorphism: Boolean=false)
