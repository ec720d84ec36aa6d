/*
 * Unit tests for the agt parser and type rules. Each test builds the expected syntax, type or
 * evidence value by hand and compares it with what Parser, meet, consistent, InitialEv or
 * Evidence.trans returns. The last test passes a TypeEnv that maps a1 to Int or Bool, and the
 * result changes from Left to Right.
 */
package agt

import agt.GSyntax._
import agt.IntrinsicSyntax._
import agt.Runtime.TypeEnv
import org.junit.Assert._
import org.junit.Test

class RulesTest {

  /**
   * Shared type fixtures: X appears under ∀ and Λ, while a1 is the key bound in the TypeEnv of the
   * trans tests.
   */
  private val (int, bool, unknown, x, a) = (IntType(), BoolType(), UnknownType(), VarType("X"), VarType("a1"))

  /**
   * Applies Main.formatInput first; toOption.get throws on a parse failure, so the test fails
   * instead of comparing against a Left.
   */
  private def parsed(s: String) = Parser.parse(Main.formatInput(s)).toOption.get

  @Test def parserFollowsThePrecedences(): Unit = {
    // Application binds tighter than +, and the lambda body extends to the end of the input.
    assertEquals(Lambda("x", int, Add(App(Var("f"), Var("x")), Number(1))), parsed("λx:Int. f x + 1"))
    // Traced precedence: ¬ binds tightest, then ==, then ∧, with ∨ loosest.
    assertEquals(BoolOp(Var("a"), BoolOp(IntOp(Var("b"), Number(1), "=="), BoolUnOp(Var("c"), "!"), "&&"), "||"),
      parsed("a ∨ b == 1 ∧ ¬c"))
    // × binds tighter than →, and → nests to the right.
    assertEquals(Asc(TypeApp(Var("f"), int), FuncType(PairType(int, bool), FuncType(int, unknown))),
      parsed("f [Int] :: Int × Bool → Int → ?"))
    assertEquals(Ite(First(Var("p")), BigLambda(x, Var("y")), Second(Var("p"))), parsed("if fst p then ΛX. y else snd p"))
    assertEquals(Asc(Pair(Number(1), Bool(false)), ForallType(x, FuncType(x, x))), parsed("(1, false) :: ∀X. X → X"))
    // Raw input without formatInput: an if lacking else and a keyword used as a binder are both
    // rejected.
    assertTrue(Parser.parse("if x then y").isLeft)
    assertTrue(Parser.parse("\\then:Int. 1").isLeft)
  }

  @Test def meetAndConsistency(): Unit = {
    // Each unknown position takes the known type from the other side, giving Int → Bool.
    assertEquals(Some(FuncType(int, bool)), meet(FuncType(unknown, bool), FuncType(int, unknown)))
    // The binders X and Y differ, yet the meet succeeds and keeps the left binder X.
    assertEquals(Some(ForallType(x, FuncType(x, int))), meet(ForallType(x, FuncType(x, unknown)), ForallType(VarType("Y"), FuncType(VarType("Y"), int))))
    assertEquals(Some(a), meet(VarType("a1", int), a))
    assertFalse(consistent(a, int))
    assertFalse(consistent(PairType(int, bool), PairType(int, int)))
  }

  @Test def initialEvidenceAddsPlausibleSealing(): Unit = {
    assertEquals(List(EType(x, x, x), EType(x, unknown, x)), InitialEv(unknown, x).e)
    val f = FuncType(x, x)
    assertEquals(List(EType(f, f, f), EType(f, f, FuncType(unknown, x))), InitialEv(f, FuncType(unknown, x)).e)
    assertEquals(List(EType(int, int, int)), InitialEv(unknown, int).e)
  }

  @Test def transSealsOnlyAFittingValueAndUnseals(): Unit = {
    val seal = Evidence(List(EType(a, a, a), EType(a, unknown, a)), unknown, a)
    val fromInt = Evidence(List(EType(int, int, int)), int, unknown)
    // Sealing Int evidence into a1 gives Left when the environment maps a1 to Int; with Bool it
    // gives Right.
    assertEquals(Left(Evidence(List(EType(int, int, a)), int, a)), fromInt.trans(seal)(TypeEnv(Map(a -> int))))
    assertTrue(fromInt.trans(seal)(TypeEnv(Map(a -> bool))).isRight)
    val unseal = Evidence(List(EType(a, a, int)), a, int)
    assertEquals(Left(Evidence(List(EType(a, int, int)), int, int)), Evidence(List(EType(int, int, a)), int, a).trans(unseal)(TypeEnv(Map(a -> int))))
    // Bool evidence combined with initial evidence toward Int yields Right.
    assertTrue(Evidence(List(EType(bool, bool, bool)), bool, unknown).trans(InitialEv(unknown, int))(TypeEnv()).isRight)
  }
}
