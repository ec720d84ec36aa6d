/*
 * elaborate walks the term with gamma (the types of term variables) and delta (the type variables
 * in scope), and returns each intrinsic term with its static type. A subterm that must fit an
 * expected type goes through ascribe, which checks it with view and wraps it in an IAsc with
 * InitialEv evidence. The fresh counter and the TypeEnv belong to one apply call, so each program
 * names its types from a1, and every IAsc built here shares that TypeEnv.
 */
package agt

import agt.GSyntax._
import agt.IntrinsicSyntax._
import agt.Runtime.TypeEnv
import agt.Syntax._

/**
  * Type checks a source term and elaborates it to an intrinsic term, with evidence at each
  * ascription. An inconsistency, or a type that names a variable out of scope, is a TypeError.
  */
object Intrinsify {

  class VariableNotFoundException(x: IVar) extends Exception(s"variable ${x.x} not found")

  def apply(term: Term): IntrinsicTerm = {
    implicit val tenv: TypeEnv = TypeEnv()
    // Counts the type names handed out in this call; fresh bumps it before use, so the first name
    // is a1.
    var names = 0

    // Lower case, so a type name never clashes with a type variable.
    def fresh(): VarType = {
      names += 1
      VarType(s"a$names")
    }

    // The meet of a with what it must be seen as.
    def view(a: GType, b: GType): GType =
      // view(?, Int → Int) gives Int → Int, while view(Int, ? → ?) throws "Int is not consistent
      // with ? → ?".
      meet(a, b).getOrElse(throw new TypeError(s"${a.pprint} is not consistent with ${b.pprint}"))

    def ascribe(t: IntrinsicTerm, a: GType, b: GType): IntrinsicTerm = {
      // Only the check matters: InitialEv alone yields empty evidence when no meet exists, so
      // without this throw an inconsistent ascription would be built silently.
      view(a, b)
      IAsc(t, b, InitialEv(a, b))
    }

    // Forall binders join delta for their bodies; other types recurse through their case class
    // fields, so Int, Bool and ? pass at once.
    def scoped(t: GType, delta: Set[String]): Unit = t match {
      case x: VarType => if (!delta(x.X)) throw new TypeError(s"type variable ${x.X} is not in scope")
      case ForallType(x, t1) => scoped(t1, delta + x.X)
      case _ => t.productIterator.foreach {
        case t1: GType => scoped(t1, delta)
        case _ =>
      }
    }

    def elaborate(t: Term, gamma: Map[String, GType], delta: Set[String]): (IntrinsicTerm, GType) = {
      def to(t1: Term, b: GType): IntrinsicTerm = {
        val (e, a) = elaborate(t1, gamma, delta)
        ascribe(e, a, b)
      }
      // Unlike to, this ascribes to the meet and returns it, so callers can read parts from it:
      // Int → Bool seen as ? → ? stays Int → Bool, and ? becomes ? → ?.
      def seenAs(t1: Term, b: GType): (IntrinsicTerm, GType) = {
        val (e, a) = elaborate(t1, gamma, delta)
        val v = view(a, b)
        (ascribe(e, a, v), v)
      }
      t match {
        case Number(v) => (INumber(v), IntType())
        case Bool(b) => (IBool(b), BoolType())
        case Var(x) => gamma.get(x) match {
          case Some(ty) => (IVar(x)(ty), ty)
          case None => throw new VariableNotFoundException(IVar(x)(UnknownType()))
        }
        case Lambda(x, ty, t1) =>
          scoped(ty, delta)
          val (e, b) = elaborate(t1, gamma + (x -> ty), delta)
          (ILambda(IVar(x)(ty), e), FuncType(ty, b))
        case BigLambda(x, t1) =>
          val (e, b) = elaborate(t1, gamma, delta + x.X)
          (IBigLambda(x, e), ForallType(x, b))
        case App(t1, t2) =>
          val (e, f) = seenAs(t1, FuncType(UnknownType(), UnknownType()))
          (IApp(e, to(t2, dom(f))), cod(f))
        case TypeApp(t1, ty) =>
          scoped(ty, delta)
          // seenAs always returns an IAsc whose type is a forall, which is the shape ITypeApp.tpe
          // matches; e.g. ∀X.X → X applied to [Int] has type Int → Int.
          val app = ITypeApp(seenAs(t1, ForallType(VarType("X"), UnknownType()))._1, ty, fresh())
          (app, app.tpe)
        case Asc(t1, ty) =>
          scoped(ty, delta)
          (to(t1, ty), ty)
        case Add(t1, t2) => (IAdd(to(t1, IntType()), to(t2, IntType())), IntType())
        case BoolOp(t1, t2, op) => (IBoolOp(to(t1, BoolType()), to(t2, BoolType()), op), BoolType())
        case BoolUnOp(t1, op) => (IBoolUnOp(to(t1, BoolType()), op), BoolType())
        case IntOp(t1, t2, op) => (IIntOp(to(t1, IntType()), to(t2, IntType()), op), BoolType())
        case Pair(t1, t2) =>
          val (e1, a) = elaborate(t1, gamma, delta)
          val (e2, b) = elaborate(t2, gamma, delta)
          (IPair(ascribe(e1, a, a), ascribe(e2, b, b)), PairType(a, b))
        case First(t1) =>
          val (e, p) = seenAs(t1, PairType(UnknownType(), UnknownType()))
          (IFirst(e), pi1(p))
        case Second(t1) =>
          val (e, p) = seenAs(t1, PairType(UnknownType(), UnknownType()))
          (ISecond(e), pi2(p))
        case Ite(t1, t2, t3) =>
          val (e2, a) = elaborate(t2, gamma, delta)
          val (e3, b) = elaborate(t3, gamma, delta)
          // The branches are ascribed to their meet: Int and ? give Int, while Int and Bool raise
          // a TypeError.
          val m = view(a, b)
          (IIte(to(t1, BoolType()), ascribe(e2, a, m), ascribe(e3, b, m)), m)
      }
    }

    // Starts with nothing in scope and drops the program's static type.
    elaborate(term, Map(), Set())._1
  }
}
