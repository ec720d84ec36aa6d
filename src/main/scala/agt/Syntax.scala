package agt

/**
  * What the source and intrinsic languages share: the source term type, the symbols with their
  * spellings, and the static error.
  */
object Syntax {

  trait Term

  /**
    * A symbol written pprint in pretty programs, parser in what the parser reads, latex when shown.
    */
  case class Symbol(pprint: String, parser: String, latex: String)

  val lambdaS = Symbol("λ", "\\", "\\lambda ")
  val bigLambdaS = Symbol("Λ", "/\\", "\\Lambda ")
  val forallS = Symbol("∀", "forall ", "\\forall ")
  val arrowS = Symbol("→", "->", "\\rightarrow")
  val prodS = Symbol("×", "*", "\\times")
  val andS = Symbol("∧", "&&", "\\wedge")
  val orS = Symbol("∨", "||", "\\vee")
  val notS = Symbol("¬", "!", "\\neg ")
  val ltS = Symbol("<", "<", "<")
  val gtS = Symbol(">", ">", ">")
  val eqS = Symbol("==", "==", "=")

  val symbols = List(lambdaS, bigLambdaS, forallS, arrowS, prodS, andS, orS, notS, ltS, gtS, eqS)

  class TypeError(message: String) extends Exception(message)
}
