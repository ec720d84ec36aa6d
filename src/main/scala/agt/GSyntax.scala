package agt

import agt.Runtime.TypeEnv
import agt.Syntax._

/**
  * Gradual types and the source terms that the parser builds.
  */
object GSyntax {

  trait GType extends Product {
    def pprint: String = show(latex = false)
    def toLatex: String = show(latex = true)
    def toLatexAsG: String = toLatex

    /**
      * Replaces the type variable x by t. A ForallType that binds x shadows it.
      */
    def subst(x: VarType, t: GType): GType = map(_.subst(x, t))

    /**
      * Attaches to each type name what it stands for in tenv.
      */
    def toEvidenceType(tenv: TypeEnv): GType = map(_.toEvidenceType(tenv))

    /**
      * This type with f applied to each of its parts.
      */
    protected def map(f: GType => GType): GType = this

    def show(latex: Boolean): String

    def spell(s: Symbol, latex: Boolean): String = if (latex) s.latex else s.pprint

    def part(t: GType, latex: Boolean): String = t match {
      case _: FuncType | _: PairType | _: ForallType => s"(${t.show(latex)})"
      case _ => t.show(latex)
    }
  }

  /**
    * A type variable, or a type name (lower case) that seals values; g is what a name stands for.
    */
  case class VarType(X: String, g: GType = null) extends GType {
    // One name is one variable, whatever it is known to stand for.
    override def equals(o: Any): Boolean = o match {
      case y: VarType => y.X == X
      case _ => false
    }
    override def hashCode: Int = X.hashCode
    override def subst(x: VarType, t: GType): GType = if (x == this) t else this
    override def toEvidenceType(tenv: TypeEnv): GType = tenv.lookup(this).fold[GType](this)(VarType(X, _))
    def show(latex: Boolean): String = X
  }

  case class IntType() extends GType {
    def show(latex: Boolean): String = if (latex) "\\Int" else "Int"
  }

  case class BoolType() extends GType {
    def show(latex: Boolean): String = if (latex) "\\Bool" else "Bool"
  }

  case class UnknownType() extends GType {
    def show(latex: Boolean): String = if (latex) "\\?" else "?"
  }

  case class FuncType(t1: GType, t2: GType) extends GType {
    override protected def map(f: GType => GType): GType = FuncType(f(t1), f(t2))
    def show(latex: Boolean): String = s"${part(t1, latex)} ${spell(arrowS, latex)} ${t2.show(latex)}"
  }

  case class PairType(t1: GType, t2: GType) extends GType {
    override protected def map(f: GType => GType): GType = PairType(f(t1), f(t2))
    def show(latex: Boolean): String = s"${part(t1, latex)} ${spell(prodS, latex)} ${part(t2, latex)}"
  }

  case class ForallType(x: VarType, t: GType) extends GType {
    override protected def map(f: GType => GType): GType = ForallType(x, f(t))
    override def subst(y: VarType, s: GType): GType = if (x == y) this else super.subst(y, s)
    def show(latex: Boolean): String = s"${spell(forallS, latex)}${x.X}.${t.show(latex)}"
  }

  case class RefType(t: GType) extends GType {
    override protected def map(f: GType => GType): GType = RefType(f(t))
    def show(latex: Boolean): String = if (latex) s"\\Ref{${t.toLatex}}" else s"Ref ${part(t, latex)}"
  }

  /**
    * The meet A ⊓ B: ? gives way to the other side, equal types meet, and function, pair and
    * forall types meet part by part (a forall renames the right binder to the left one). None
    * when it is undefined.
    */
  def meet(a: GType, b: GType): Option[GType] = (a, b) match {
    case _ if a == b => Some(a)
    case (UnknownType(), _) => Some(b)
    case (_, UnknownType()) => Some(a)
    case (FuncType(a1, a2), FuncType(b1, b2)) => for (m1 <- meet(a1, b1); m2 <- meet(a2, b2)) yield FuncType(m1, m2)
    case (PairType(a1, a2), PairType(b1, b2)) => for (m1 <- meet(a1, b1); m2 <- meet(a2, b2)) yield PairType(m1, m2)
    case (ForallType(x, a1), ForallType(y, b1)) => meet(a1, b1.subst(y, x)).map(ForallType(x, _))
    case _ => None
  }

  def consistent(a: GType, b: GType): Boolean = meet(a, b).isDefined

  case class Number(v: Int) extends Term
  case class Bool(b: Boolean) extends Term
  case class Var(x: String) extends Term
  case class Lambda(x: String, ty: GType, t: Term) extends Term
  case class BigLambda(x: VarType, t: Term) extends Term
  case class App(t1: Term, t2: Term) extends Term
  case class TypeApp(t: Term, ty: GType) extends Term
  case class Asc(t: Term, ty: GType) extends Term
  case class Ref(t: Term) extends Term
  case class Add(t1: Term, t2: Term) extends Term
  case class BoolOp(t1: Term, t2: Term, op: String) extends Term
  case class BoolUnOp(t: Term, op: String) extends Term
  case class IntOp(t1: Term, t2: Term, op: String) extends Term
  case class Pair(t1: Term, t2: Term) extends Term
  case class First(t: Term) extends Term
  case class Second(t: Term) extends Term
  case class Ite(t1: Term, t2: Term, t3: Term) extends Term
}
