package agt

import agt.Intrinsify.VariableNotFoundException
import agt.Runtime.Reducer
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
      case Right(t) =>
      case Left(error) => println("Parse Error")
    }
  }

  def main(args: Array[String]): Unit = {
    // With no argument, nothing is run or printed.
    if (args.size > 0) {

      val f: Program = new Program(1, args(0))

      Parser.parse(formatInput(f.program)) match {

        case Right(term) =>
          try {
            val o = IOptions(
              hideTypes = f.hideTypes,
              hideEvidences = f.hideEvidences
            )

            val r = Reducer(Intrinsify.apply(term), fromStep = f.fromStep)(SubstitutionModel(f.substitutionMode), o).reduce
            val error: Option[String] = r.r match {
              case Left(value) => None
              case Right(e) =>
                Some(e.getMessage)
            }

            r.configurations

          } catch {
            // The specific errors must stay above Throwable, which would otherwise catch them too.
            case e: VariableNotFoundException => println(s"error: ${e.getMessage}")
            case e: TypeError => println(s"error: ${e.getMessage}")
            case e: Throwable => println(s"error: :${e.getMessage}")
          }

        case Left(error) =>
          println(s"Parse error: $error")
      }
    }
  }
}
