package agt

import agt.GSyntax._
import agt.Runtime._
import agt.Syntax._

/**
  * The intrinsic language that Runtime reduces: elaborated terms that carry their types, and the
  * evidence that justifies each ascription.
  */
object IntrinsicSyntax {

  /**
    * A mark lasts while its timer runs; unboxLevel, called once a step on what the step leaves,
    * counts it down. A highlight started by a step so shows in the next configuration.
    */
  trait Highlighteable {
    var highlightTimer = 0
    def startHighlightTimer: Unit = highlightTimer = 2
  }

  /**
    * A box started by a step shows in the configuration that the step records.
    */
  trait Boxeable {
    var boxedTimer = 0
    def startBoxedTimer: Unit = boxedTimer = 1
  }

  trait Marked extends Highlighteable with Boxeable {
    def mark(s: String): String = {
      val h = if (highlightTimer > 0) s"\\highlight{$s}" else s
      if (boxedTimer > 0) s"\\boxed{$h}" else h
    }

    def unboxLevel: Unit = {
      highlightTimer = (highlightTimer - 1) max 0
      boxedTimer = (boxedTimer - 1) max 0
    }
  }

  trait IntrinsicTerm extends Marked with Product {
    def pprint: String = toString

    /**
      * The term's LaTeX without its marks.
      */
    def latex(implicit o: IOptions): String

    def toLatex(implicit o: IOptions): String = mark(latex)
    def derivationTreeRaw(implicit o: IOptions): String = toLatex
    def derivationTree(implicit o: IOptions): String = s"\\[$derivationTreeRaw\\]"

    /**
      * Replaces the type variable X by the type name in every type and evidence of the term.
      */
    def subst(X: VarType, name: VarType): IntrinsicTerm

    /**
      * Counts down the marks of the term and of all its parts.
      */
    override def unboxLevel: Unit = {
      super.unboxLevel
      productIterator.foreach {
        case m: Marked => m.unboxLevel
        case _ =>
      }
    }
  }

  trait IValue extends IntrinsicTerm {
    /**
      * A fresh copy, so that marks on one occurrence of a value don't show on another.
      */
    def duplicate: IValue
    override def subst(X: VarType, name: VarType): IValue
    def alphaRename(y: VarType, X: VarType): IValue = subst(y, X)
  }

  trait SimpleValue extends IValue

  trait ISerious extends IntrinsicTerm

  /**
    * A part of a larger term, in parentheses unless it is atomic.
    */
  def paren(t: IntrinsicTerm)(implicit o: IOptions): String = t match {
    case _: IVar | _: INumber | _: IBool | _: IHole | _: IPair | _: IPairValue => t.toLatex
    case _ => s"(${t.toLatex})"
  }

  def opLatex(op: String): String = symbols.find(_.parser == op).fold(op)(_.latex)

  def lambdaLatex(x: IVar, t: IntrinsicTerm)(implicit o: IOptions): String =
    s"${lambdaS.latex}${x.x}${if (o.hideTypes) "" else s":${x.tpe.toLatex}"}.~${t.toLatex}"

  case class IVar(x: String)(val tpe: GType) extends ISerious {
    def latex(implicit o: IOptions): String = x
    def subst(X: VarType, name: VarType): IVar = IVar(x)(tpe.subst(X, name))
  }

  case class ILoc(l: String) extends IntrinsicTerm {
    def latex(implicit o: IOptions): String = l
    def subst(X: VarType, name: VarType): IntrinsicTerm = this
  }

  case class IHole() extends IntrinsicTerm {
    def latex(implicit o: IOptions): String = "\\square"
    def subst(X: VarType, name: VarType): IntrinsicTerm = this
  }

  case class INumber(v: Int) extends SimpleValue {
    def latex(implicit o: IOptions): String = v.toString
    def subst(X: VarType, name: VarType): IValue = this
    def duplicate: IValue = INumber(v)
  }

  case class IBool(b: Boolean) extends SimpleValue {
    def latex(implicit o: IOptions): String = s"\\$b"
    def subst(X: VarType, name: VarType): IValue = this
    def duplicate: IValue = IBool(b)
  }

  case class ILambda(x: IVar, t: IntrinsicTerm) extends ISerious {
    def latex(implicit o: IOptions): String = lambdaLatex(x, t)
    def subst(X: VarType, name: VarType): IntrinsicTerm = ILambda(x.subst(X, name), t.subst(X, name))
  }

  /**
    * A lambda with the environment it was made in; in the explicit mode it shows that environment.
    */
  case class IClosure(x: IVar, t: IntrinsicTerm, env: RuntimeEnvironment)(val mode: SubstitutionModel) extends SimpleValue {
    def latex(implicit o: IOptions): String =
      if (mode == SubstitutionModel.Explicit) s"\\langle ${lambdaLatex(x, t)}, ${env.toLatex}\\rangle" else lambdaLatex(x, t)
    def subst(X: VarType, name: VarType): IValue = IClosure(x.subst(X, name), t.subst(X, name), env.subst(X, name))(mode)
    def duplicate: IValue = IClosure(x, t, env)(mode)
  }

  case class IBigLambda(x: VarType, e: IntrinsicTerm) extends SimpleValue {
    def latex(implicit o: IOptions): String = s"${bigLambdaS.latex}${x.X}.~${e.toLatex}"
    def subst(X: VarType, name: VarType): IValue = if (x == X) this else IBigLambda(x, e.subst(X, name))
    def duplicate: IValue = IBigLambda(x, e)
  }

  case class IApp(t1: IntrinsicTerm, t2: IntrinsicTerm) extends ISerious {
    def latex(implicit o: IOptions): String = s"${paren(t1)}~${paren(t2)}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IApp(t1.subst(X, name), t2.subst(X, name))
  }

  /**
    * t [ty], where x2 is the fresh type name that the instantiation binds to ty.
    */
  case class ITypeApp(t: IntrinsicTerm, ty: GType, x2: VarType) extends ISerious {
    /**
      * B[ty/X], for t ascribed to ∀X.B as elaboration leaves it.
      */
    def tpe: GType = t match {
      case IAsc(_, ForallType(x, b), _) => b.subst(x, ty)
    }
    def latex(implicit o: IOptions): String = s"${paren(t)}~[${ty.toLatex}]"
    def subst(X: VarType, name: VarType): IntrinsicTerm = ITypeApp(t.subst(X, name), ty.subst(X, name), x2)
  }

  /**
    * t ascribed to tpe, justified by ev: a value when t is one, else a term to step into.
    */
  case class IAsc(t: IntrinsicTerm, tpe: GType, ev: Evidence)(implicit val tenv: TypeEnv) extends ISerious with IValue {
    def latex(implicit o: IOptions): String =
      s"${if (o.hideEvidences) "" else ev.toLatex}${paren(t)}${if (o.hideTypes) "" else s" :: ${tpe.toLatex}"}"
    def subst(X: VarType, name: VarType): IValue = IAsc(t.subst(X, name), tpe.subst(X, name), ev.subst(X, name))
    def duplicate: IValue = IAsc(t match {
      case v: IValue => v.duplicate
      case _ => t
    }, tpe, ev.copy())

    /**
      * Replaces the type name a by T in the ascribed type and on the right of the evidence only:
      * what leaves is seen as T, what enters as a.
      */
    def tsubst(a: VarType, T: GType): IAsc =
      IAsc(t, tpe.subst(a, T), ev.copy(e = ev.e.map(r => r.copy(s2 = r.s2.subst(a, T))), g2 = ev.g2.subst(a, T)))
  }

  case class IAdd(t1: IntrinsicTerm, t2: IntrinsicTerm) extends ISerious {
    def latex(implicit o: IOptions): String = s"${paren(t1)} + ${paren(t2)}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IAdd(t1.subst(X, name), t2.subst(X, name))
  }

  case class IBoolOp(t1: IntrinsicTerm, t2: IntrinsicTerm, op: String) extends ISerious {
    def latex(implicit o: IOptions): String = s"${paren(t1)} ${opLatex(op)} ${paren(t2)}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IBoolOp(t1.subst(X, name), t2.subst(X, name), op)
  }

  case class IBoolUnOp(t: IntrinsicTerm, op: String) extends ISerious {
    def latex(implicit o: IOptions): String = s"${opLatex(op)}${paren(t)}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IBoolUnOp(t.subst(X, name), op)
  }

  case class IIntOp(t1: IntrinsicTerm, t2: IntrinsicTerm, op: String) extends ISerious {
    def latex(implicit o: IOptions): String = s"${paren(t1)} ${opLatex(op)} ${paren(t2)}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IIntOp(t1.subst(X, name), t2.subst(X, name), op)
  }

  case class IPair(t1: IntrinsicTerm, t2: IntrinsicTerm) extends ISerious {
    def latex(implicit o: IOptions): String = s"(${t1.toLatex}, ${t2.toLatex})"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IPair(t1.subst(X, name), t2.subst(X, name))
  }

  case class IPairValue(v1: IValue, v2: IValue) extends SimpleValue {
    def latex(implicit o: IOptions): String = s"(${v1.toLatex}, ${v2.toLatex})"
    def subst(X: VarType, name: VarType): IValue = IPairValue(v1.subst(X, name), v2.subst(X, name))
    def duplicate: IValue = IPairValue(v1.duplicate, v2.duplicate)
  }

  case class IFirst(t: IntrinsicTerm) extends ISerious {
    def latex(implicit o: IOptions): String = s"\\fst~${paren(t)}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IFirst(t.subst(X, name))
  }

  case class ISecond(t: IntrinsicTerm) extends ISerious {
    def latex(implicit o: IOptions): String = s"\\snd~${paren(t)}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = ISecond(t.subst(X, name))
  }

  case class IIte(t1: IntrinsicTerm, t2: IntrinsicTerm, t3: IntrinsicTerm) extends ISerious {
    def latex(implicit o: IOptions): String = s"\\ite{${t1.toLatex}}{${t2.toLatex}}{${t3.toLatex}}"
    def subst(X: VarType, name: VarType): IntrinsicTerm = IIte(t1.subst(X, name), t2.subst(X, name), t3.subst(X, name))
  }

  /**
    * One plausible reading of an evidence: s1 is how the left side sees the value, s2 how the
    * right side does, and g the type in the middle.
    */
  case class EType(g: GType, s1: GType, s2: GType)

  /**
    * Justifies a value moving from type g1 to type g2 by the readings e; none is no reading at all.
    */
  case class Evidence(e: List[EType], g1: GType, g2: GType) extends Marked {
    def pprint: String = e.map(r => s"⟨${r.s1.pprint}, ${r.s2.pprint}⟩").mkString("{", ", ", "}")

    def toLatex: String = mark(e match {
      case List(r) => s"\\evidence{${r.s1.toLatex},${r.s2.toLatex}}"
      case _ => s"\\evidencee{${e.map(r => s"\\langle ${r.s1.toLatex},${r.s2.toLatex}\\rangle").mkString(",")}}"
    })

    /**
      * Composes this evidence with the one that follows it: each pair of readings meets in the
      * middle, and the sides are lifted to the meet. A runtime error when no reading survives.
      */
    def trans(other: Evidence)(implicit tenv: TypeEnv): Either[Evidence, IRuntimeException] =
      (for {
        EType(_, s1, s2) <- e
        EType(_, s3, s4) <- other.e
        m <- meet(s2, s3)
        l <- lift(m, s1, s2)
        r <- lift(m, s4, s3)
      } yield EType(m, l, r)).distinct match {
        case Nil => Right(new IRuntimeException(s"cannot combine the evidence $pprint with ${other.pprint}"))
        case es => Left(Evidence(es, g1, other.g2))
      }

    private def parts(f: GType => GType): Evidence = Evidence(e.map(r => EType(f(r.g), f(r.s1), f(r.s2))), f(g1), f(g2))

    def invdom: Evidence = Evidence(e.map(r => EType(dom(r.g), dom(r.s2), dom(r.s1))), dom(g2), dom(g1))
    def invcod: Evidence = parts(cod)
    def invpi1: Evidence = parts(pi1)
    def invpi2: Evidence = parts(pi2)

    /**
      * Strips the outer forall of every side, renaming its binder to x.
      */
    def esubst(x: VarType): Evidence = parts {
      case ForallType(y, t) => t.subst(y, x)
      case t => t
    }

    def subst(x: VarType, t: GType): Evidence = parts(_.subst(x, t))
  }

  /**
    * Lifts the middle type m across the outer side of a reading, against its inner side: m where
    * they are equal, the type name where only the outer side has one (if m fits what it stands
    * for; None else), and the outer side elsewhere.
    */
  def lift(m: GType, outer: GType, inner: GType)(implicit tenv: TypeEnv): Option[GType] = (m, outer, inner) match {
    case _ if outer == inner => Some(m)
    case (_, a: VarType, _) if !inner.isInstanceOf[VarType] =>
      if (m == a || tenv(a).forall(consistent(m, _))) Some(a) else None
    case (FuncType(m1, m2), FuncType(o1, o2), FuncType(i1, i2)) =>
      for (l1 <- lift(m1, o1, i1); l2 <- lift(m2, o2, i2)) yield FuncType(l1, l2)
    case (PairType(m1, m2), PairType(o1, o2), PairType(i1, i2)) =>
      for (l1 <- lift(m1, o1, i1); l2 <- lift(m2, o2, i2)) yield PairType(l1, l2)
    case (ForallType(x, m1), ForallType(y, o1), ForallType(z, i1)) =>
      lift(m1.subst(x, y), o1, i1.subst(z, y)).map(ForallType(y, _))
    case _ => Some(outer)
  }

  /**
    * The evidence of an ascription from g1 to g2: the meet on both sides, and, where a value may
    * flow from ? into a type variable, also the reading that keeps ? on the incoming side.
    */
  def InitialEv(g1: GType, g2: GType): Evidence =
    Evidence(meet(g1, g2).toList.flatMap(g => readings(g1, g2, covariant = true).map { case (s1, s2) => EType(g, s1, s2) }), g1, g2)

  private def readings(a: GType, b: GType, covariant: Boolean): List[(GType, GType)] = (a, b) match {
    case (UnknownType(), x: VarType) if covariant => List((x, x), (a, x))
    case (x: VarType, UnknownType()) if !covariant => List((x, x), (x, b))
    case (UnknownType(), FuncType(_, _) | PairType(_, _) | ForallType(_, _)) => readings(unknownAs(b), b, covariant)
    case (FuncType(_, _) | PairType(_, _) | ForallType(_, _), UnknownType()) => readings(a, unknownAs(a), covariant)
    case (FuncType(a1, a2), FuncType(b1, b2)) =>
      for ((d1, d2) <- readings(a1, b1, !covariant); (c1, c2) <- readings(a2, b2, covariant)) yield (FuncType(d1, c1), FuncType(d2, c2))
    case (PairType(a1, a2), PairType(b1, b2)) =>
      for ((l1, l2) <- readings(a1, b1, covariant); (r1, r2) <- readings(a2, b2, covariant)) yield (PairType(l1, r1), PairType(l2, r2))
    case (ForallType(x, a1), ForallType(y, b1)) =>
      readings(a1, b1.subst(y, x), covariant).map { case (s1, s2) => (ForallType(x, s1), ForallType(x, s2)) }
    case _ => meet(a, b).toList.map(s => (s, s))
  }

  /**
    * ? seen with the shape of t.
    */
  private def unknownAs(t: GType): GType = t match {
    case FuncType(_, _) => FuncType(UnknownType(), UnknownType())
    case PairType(_, _) => PairType(UnknownType(), UnknownType())
    case ForallType(x, _) => ForallType(x, UnknownType())
  }

  def SPairType(s1: GType, s2: GType): GType = PairType(s1, s2)

  def dom(t: GType): GType = t match {
    case FuncType(t1, _) => t1
    case _ => UnknownType()
  }

  def cod(t: GType): GType = t match {
    case FuncType(_, t2) => t2
    case _ => UnknownType()
  }

  def pi1(t: GType): GType = t match {
    case PairType(t1, _) => t1
    case _ => UnknownType()
  }

  def pi2(t: GType): GType = t match {
    case PairType(_, t2) => t2
    case _ => UnknownType()
  }

  class IRuntimeException(message: String) extends Exception(message)

  /**
    * One configuration of a trace, in LaTeX: the term, its environment and its type bindings.
    */
  case class IConfLatex(term: String, env: String, lenv: String)
}
