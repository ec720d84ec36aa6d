/*
 * Runs whole programs through Main.run and Main.main and checks the values, static and runtime
 * errors, printed traces and step paging they produce. run passes a substitution mode, value
 * unwraps the final ascription, and printed captures what main writes.
 */
package agt

import java.io.ByteArrayOutputStream

import agt.GSyntax._
import agt.IntrinsicSyntax._
import agt.Runtime.{Reducer, TypeEnv}
import controllers.Program
import org.junit.Assert._
import org.junit.Test

class MainTest {

  /**
   * Mode 1 is the substitution model; only 2 selects the explicit environment.
   */
  private def run(program: String, mode: Int = 1) = Main.run(Program(program = program, substitutionMode = mode))

  // The value that a run ends with, without its ascription.
  private def value(program: String, mode: Int = 1): IntrinsicTerm = run(program, mode).toOption.get.r match {
    // Any result other than a Left holding an ascription fails the test with what came back.
    case Left(IAsc(v, _, _)) => v
    case other => throw new AssertionError(s"$program gave $other")
  }

  private def printed(program: String): List[String] = {
    val out = new ByteArrayOutputStream
    Console.withOut(out)(Main.main(Array(program)))
    out.toString("UTF-8").trim.split("\n").toList
  }

  @Test def mainPrintsEachConfigurationThenTheError(): Unit = {
    val lines = printed("(λx:Int. x + 1) 2")
    assertTrue(lines.size > 2)
    assertTrue(lines.last.contains("{3} :: \\Int"))
    val failed = printed("(\\x:?. x + 1) true")
    // The run prints the configurations it reached before the error line, so more than one line
    // appears.
    assertTrue(failed.last.startsWith("error: cannot combine"))
    assertTrue(failed.size > 1)
  }

  @Test def staticErrorsComeBackAsMessages(): Unit = {
    // Static errors come back as Left with an "error: " prefix; a parse failure starts with "Parse
    // error: " instead.
    assertEquals(Left("error: Bool is not consistent with Int"), run("(\\x:Int. x) true"))
    assertEquals(Left("error: variable y not found"), run("y + 1"))
    assertEquals(Left("error: type variable X is not in scope"), run("\\x:X. x"))
    assertEquals(Left("error: Int is not consistent with ? → ?"), run("1 2"))
    assertTrue(run("(\\x:Int. x").left.toOption.get.startsWith("Parse error: "))
  }

  @Test def eachRuleReducesToItsValue(): Unit = {
    assertEquals(INumber(2), value("(\\f:?. f 1) (\\x:Int. x + 1)"))
    assertEquals(INumber(1), value("fst (1, true)"))
    assertEquals(IBool(true), value("snd (1, true)"))
    assertEquals(INumber(10), value("if 1 < 2 then 10 else 20"))
    assertEquals(IBool(true), value("!(true && false) || false"))
    assertEquals(INumber(5), value("(/\\X. \\x:X. x) [Int] 5"))
    assertEquals(INumber(5), value("(/\\X. \\x:?. x :: X) [Int] 5"))
  }

  @Test def runtimeErrorsEndTheRun(): Unit = {
    // Each program type checks but fails at runtime, and such a run still counts as finished, with
    // its error set.
    for (program <- List("(/\\X. \\x:?. x :: X) [Int] true", "(/\\X. \\x:X. (x :: ?) + 1) [Int] 5", "(\\x:?. x + 1) true")) {
      val r = run(program).toOption.get
      assertTrue(program, r.finished && Main.error(r).isDefined)
    }
  }

  @Test def theParameterWinsInBothModes(): Unit = {
    // With two parameters named x, the inner one binds the body in both models.
    assertEquals(INumber(2), value("(\\x:Int. \\x:Int. x) 1 2", mode = 1))
    assertEquals(INumber(2), value("(\\x:Int. \\x:Int. x) 1 2", mode = 2))
  }

  @Test def stepsArePagedFromTheStart(): Unit = {
    // A chain of 24 additions: a page of 20 steps leaves it unfinished, while starting at 40
    // reaches the sum 25.
    val program = List.fill(25)("1").mkString("+")
    val first = Main.run(Program(program = program, steps = 20)).toOption.get
    assertFalse(first.finished)
    assertEquals(20, first.step)
    val last = Main.run(Program(program = program, steps = 20, fromStep = 40)).toOption.get
    assertTrue(last.finished)
    // A later page still starts from the first configuration, so the first page is its prefix.
    assertEquals(first.configurations, last.configurations.take(first.configurations.size))
    assertEquals(Left(INumber(25)), last.r.left.map { case IAsc(v, _, _) => v })
  }

  @Test def toLatexPrintsTheElaboratedProgram(): Unit = {
    val out = new ByteArrayOutputStream
    Console.withOut(out) {
      Main.toLatex("fst (1, true)")
      Main.toLatex("(1")
    }
    // Each pair component is ascribed to its own type and the pair to Int × Bool, as elaboration
    // does for Pair and then for fst.
    assertEquals(List("\\fst~(\\evidence{\\Int \\times \\Bool,\\Int \\times \\Bool}(\\evidence{\\Int,\\Int}1 :: \\Int, " +
      "\\evidence{\\Bool,\\Bool}\\true :: \\Bool) :: \\Int \\times \\Bool)", "Parse Error"), out.toString("UTF-8").trim.split("\n").toList)
  }

  @Test def bruijinRenamesBoundTypeVariablesByDepth(): Unit = {
    val a = BigLambda(VarType("A"), BigLambda(VarType("B"), Lambda("x", FuncType(VarType("A"), VarType("B")), Var("x"))))
    val b = BigLambda(VarType("P"), BigLambda(VarType("Q"), Lambda("x", FuncType(VarType("P"), VarType("Q")), Var("x"))))
    val expected = BigLambda(VarType("X"), BigLambda(VarType("Y"), Lambda("x", FuncType(VarType("X"), VarType("Y")), Var("x"))))
    // The expected result renames the binders to X then Y by depth, so both terms give the same
    // result.
    assertEquals(expected, Bruijin(a))
    assertEquals(Bruijin(a), Bruijin(b))
  }
}
