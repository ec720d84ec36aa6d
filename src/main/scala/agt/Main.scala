package agt

import agt.Intrinsify.VariableNotFoundException
import agt.Runtime.{Reducer, Result}
import agt.Syntax.TypeError
import controllers.Program

object Main {

  def formatInput(s: String): String = {
    // Each pretty-printed symbol is replaced by its parser spelling, in the order Syntax.symbols
    // lists them.
    Syntax.symbols.foldLeft(s) { case (a, s) => a.replace(s.pprint, s.parser)}
  }

  def toLatex(s: String) = {
    Parser.parse(s) match {
      case Right(t) => println(Intrinsify(t).toLatex(IOptions()))
      case Left(error) => println("Parse Error")
    }
  }

  def main(args: Array[String]): Unit = {
    // With no argument, nothing is run or printed.
    if (args.size > 0) {

      val f: Program = new Program(1, args(0))

      run(f) match {
        case Right(r) =>
          r.configurations.foreach(c => println(c.term))
          error(r).foreach(e => println(s"error: $e"))
        case Left(message) => println(message)
      }
    }
  }

  /**
   * Parses, elaborates and reduces the program with its options. Left holds the message of a parse,
   * type or variable error, as main prints it.
   */
  def run(f: Program): Either[String, Result] = {
    Parser.parse(formatInput(f.program)) match {

      case Right(term) =>
        try {
          val o = IOptions(
            hideTypes = f.hideTypes,
            hideEvidences = f.hideEvidences
          )

          Right(Reducer(Intrinsify.apply(term), fromStep = f.fromStep, steps = f.steps)(SubstitutionModel(f.substitutionMode), o).reduce)

        } catch {
          // The specific errors must stay above Throwable, which would otherwise catch them too.
          case e: VariableNotFoundException => Left(s"error: ${e.getMessage}")
          case e: TypeError => Left(s"error: ${e.getMessage}")
          case e: Throwable => Left(s"error: :${e.getMessage}")
        }

      case Left(error) =>
        Left(s"Parse error: $error")
    }
  }

  /**
   * The message of the runtime error that ended the run, if one did.
   */
  def error(r: Result): Option[String] = r.r match {
    case Left(value) => None
    case Right(e) =>
      Some(e.getMessage)
  }
}
