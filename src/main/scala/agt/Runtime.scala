/*
 * Evaluates intrinsic terms one small step at a time and records every intermediate configuration
 * as LaTeX for display. A Reducer holds the term as a stack of frames. The head frame is the
 * subterm in focus and each later frame is a parent term with an IHole where that subterm belongs.
 * Reducer.reduce pattern-matches the stack and returns a Trampoline. Its step method drives the
 * loop, counts real reductions, stops after the step budget, and writes to the Reducer's mutable
 * latex, configurations and current fields. Env and TypeEnv are immutable maps for runtime values
 * and type instantiations, and subst performs capture-by-name substitution for the non-explicit
 * substitution mode.
 */
package agt

import agt.Intrinsify.VariableNotFoundException
import agt.Syntax._
import agt.GSyntax._
import agt.IntrinsicSyntax._
import agt.SubstitutionModel._

import scala.annotation.tailrec

/**
  * A module containing the necessary tools for evaluating intrinsic terms.
  */
object Runtime {

  // Runtime environment. A map from intrinsic variables to values.
  class Env[T <: IntrinsicTerm](val m: Map[T, IValue] = Map[T, IValue]()) {
    /**
     * Env is an immutable wrapper, so every extend returns a new Env and leaves the receiver
     * unchanged.
     */
    def lookup(x: T): Option[IValue] = m.get(x)
    def extend(x: T, t: IValue): Env[T] = new Env[T](m + (x -> t))
    def extend(t: (T, IValue)): Env[T] = new Env[T](m + t)
    /**
     * The merge uses Map ++, so on a clashing key the binding from env2 replaces the one in this
     * env.
     */
    def extend(env2: Env[T]): Env[T] = new Env[T](m ++ env2.m)
    /**
     * The id is derived from the current size, so an env with 2 bindings yields "l_3". A map whose
     * keys already include that name would get a duplicate.
     */
    def newId: String = s"l_${m.size + 1}" //ToDo: make this less hacky
    def pprint: String = s"[${m.map { case (t, v) => s"${t.pprint} -> ${v.pprint}" }.mkString(", ")}]"
    def toLatex(implicit o: IOptions): String = s"[${m.map { case (t, v) => s"${t.toLatex} \\mapsto ${v.toLatex}" }.mkString(", ")}]"
    /**
     * Only the values are rewritten. The keys (variables or locations) are kept as they are.
     */
    def subst(y: VarType, X: VarType): Env[T] = new Env[T](m.map { case (x, v) => x -> v.subst(y, X) })
    def alphaRename(y: VarType, X: VarType): Env[T] = new Env[T](m.map { case (x, v) => x -> v.alphaRename(y, X) })
  }

  /**
   * One Env class serves two roles: variables bound to values, and locations bound to values.
   */
  type RuntimeEnvironment = Env[IVar]
  type Store = Env[ILoc]
  type TypeName = VarType
  case class TypeEnv(m: Map[TypeName, GType] = Map()) {
    def lookup(x: TypeName): Option[GType] =
      // Keys are matched on their X field alone, not on full equality. Two keys sharing X both
      // match, and headOption then returns whichever the map yields first.
      m.collect { case (k, v) if k.X == x.X => v }.headOption

    def extend(x: TypeName, t: GType): TypeEnv = TypeEnv(m + (x -> t))
    def extend(t: (TypeName, GType)): TypeEnv = TypeEnv(m + t)
    /**
     * Like Env.newId, the name comes from the size: an env with 3 entries gives "a4".
     */
    def newId: String = s"a${m.size + 1}" //ToDo: make this less hacky
    def pprint: String = s"[${m.map { case (t, v) => s"${t.pprint} -> ${v.pprint}" }.mkString(", ")}]"
    /**
     * Only the type names are rendered here, not the types bound to them.
     */
    def toLatex: String = s"[${m.map { case (t, _) => s"${t.toLatex}" }.mkString(", ")}]"
    def ++(x: TypeEnv): TypeEnv = TypeEnv(m ++ x.m)
    /**
     * Removal also compares on X only, so every key whose X matches a listed name is dropped.
     */
    def --(x: List[TypeName]): TypeEnv = TypeEnv(m.filter { case (k, _) => !x.exists(x => x.X == k.X) }.toMap)
    def --(x: TypeEnv): TypeEnv = this -- x.m.keys.toList
    /**
     * Returns the keys of this env that x can resolve. Because lookup compares X, a key counts as
     * shared even if it is not equal to x's key.
     */
    def intersect(x: TypeEnv): List[TypeName] = m.keys.filter(x.lookup(_).isDefined).toList

    def apply(x: TypeName): Option[GType] = lookup(x)
  }

  case class LinearEnv(mu: Store = new Env[ILoc](), tenv: TypeEnv = TypeEnv()) {
    /**
     * Only the type environment is rendered. The store mu does not appear in the LaTeX output.
     */
    def toLatex: String =
      s"${tenv.m.map { case (tn, g) => s"${tn.toLatexAsG} := ${g.toLatexAsG}" }.mkString(", ")}"
  }

  type Frame = IContext
  type Frames = List[Frame]
  //a context will become an Evaluation context during evaluation. but its fine
  //to call it a context in the meantime
  case class IContext(t: IntrinsicTerm, env: RuntimeEnvironment) {
    /**
     * Prints only the term. The frame's environment is not shown.
     */
    def pprint: String = t.pprint
  }

  /**
   * r holds the final or last-reached term on the left, or the runtime error on the right.
   * finished is false when the run stopped because the step budget ran out.
   */
  case class Result(r: Either[IntrinsicTerm, IRuntimeException],
                    configurations: List[IConfLatex],
                    latex: List[String], step: Int = 0, finished: Boolean = true) extends BaseResult

  case class Configuration(c: IContext, lenv: LinearEnv)
  /**
   * Evaluation runs until fromStep + steps counted steps have been taken. The defaults stop after
   * 20 Step results.
   */
  case class Reducer(t: IntrinsicTerm,
                     env: RuntimeEnvironment = new Env[IVar](),
                     lenv: LinearEnv = LinearEnv(),
                     fromStep: Int = 0,
                     steps: Int = 20)
                    (implicit substitutionMode: SubstitutionModel = Explicit,
                     o: IOptions = IOptions()) extends BaseReducer[Result] {
    /**
     * Holds the variable names already in use, so newFV can pick a fresh one. reduce seeds it from
     * parseFV.
     */
    var FV: Map[IVar, Boolean] = Map()
    /**
     * Tries x_nFV and increments nFV until it reaches a name not in FV, then records that name as
     * used.
     */
    def newFV(t: GType): IVar = {
      val prop = IVar(s"x_${nFV}")(t)
      if (FV.isDefinedAt(prop)) { nFV += 1; newFV(t) }
      else {
        FV += (prop -> true)
        prop
      }
    }
    var nFV: Int = FV.size

    /**
     * Counts only Step results. More transitions rearrange frames without advancing this counter.
     */
    var nstep: Int = 0

    val stepSize = steps

    var latex = List[String]()
    var configurations: List[IConfLatex] = List()

    /**
     * The most recent target configuration, appended to the LaTeX output by Done when evaluation
     * ends.
     */
    var current: Configuration = Configuration(IContext(t, env), lenv)

    /**
     * Resets the recorded output to the initial term, rebuilds the used-variable set from t, then
     * runs the trampoline until it finishes, fails or exhausts the step budget.
     */
    def reduce: Result = {
      val tenv = lenv.tenv
      val c = List(IContext(t, env))
      latex = List(reconstructITerm(c)(tenv).derivationTree)
      configurations = List(IConfLatex(reconstructITerm(c)(tenv).derivationTreeRaw, env.toLatex, lenv.toLatex))
      FV = parseFV(t)
      nFV = FV.size
      reduce(c, lenv).step
    }


    /**
     * Each case inspects the head frame and sometimes the frame under it. Frames are searched top
     * down, and the first matching case wins. A stack that matches no case throws a MatchError.
     */
    def reduce(c: Frames, lenv: LinearEnv)(implicit substitutionMode: SubstitutionModel): Trampoline = {
      implicit val tenv: TypeEnv = lenv.tenv
      c match {
        //lookup
        case IContext(x: IVar, env) :: xs =>
          // An unbound variable aborts evaluation with an exception rather than an IError result.
          val newV = env.lookup(x).getOrElse(throw new VariableNotFoundException(x))
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))

        //Substitution
        case IContext(IIte(IAsc(bool: IBool, _, _), t2, _), env)                 :: xs if bool == IBool(true) =>
          // The condition must already be a boolean value wrapped in an ascription. A bare boolean
          // is first decomposed by the IIte(ISerious, ...) case below.
          Step(c, lenv, IContext(t2, env) :: xs, lenv, s => reduce(s, lenv), List(t2))
        case IContext(IIte(IAsc(bool: IBool, _, _), _, t3), env)                 :: xs if bool == IBool(false) =>
          Step(c, lenv, IContext(t3, env) :: xs, lenv, s => reduce(s, lenv), List(t3))
        // A lambda becomes a closure over the current environment. In non-explicit mode this is a
        // silent More, so it does not count towards nstep or add a LaTeX entry.
        case IContext(ILambda(x, t), env)                                         :: xs =>
          val newV = IClosure(x, t, env)(substitutionMode)
          val next = IContext(newV, env) :: xs
          if (substitutionMode == Explicit) Step(c, lenv, next, lenv, s => reduce(s, lenv), List(newV))
          else More(() => reduce(next, lenv))
        // The argument's evidence is composed with the inverse domain of the function's evidence.
        // A Left result is the evidence for the parameter, and a Right result is a cast error.
        case IContext(IApp(IAsc(IClosure(x, t, e), tpeAnn, ev1),
            IAsc(v2: SimpleValue, t2, ev2)), env)                                  :: xs if substitutionMode == Explicit =>
          ev2.trans(ev1.invdom) match {
            case Left(tev) =>
              val v = IAsc(v2, x.tpe, tev)(lenv.tenv)
              // The body runs in the current environment extended with the closure's captured env
              // e and then with the parameter, which wins on clashes. The result is ascribed to the
              // codomain with the inverse codomain evidence.
              Step(c, lenv, IContext(IAsc(t, cod(tpeAnn), ev1.invcod), env.extend(e).extend(x -> v)) :: xs, lenv, s => reduce(s, lenv), List(v))
            case Right(error) => IError(c, lenv, error)
          }

        // Instead of extending an environment, this mode substitutes the ascribed argument into
        // the body and ascribes the result to the codomain.
        case IContext(IApp(IAsc(IClosure(x, t, _), tpeAnn, ev1),
            IAsc(v2: SimpleValue, t2, ev2)), env)                                  :: xs if substitutionMode != Explicit =>
          ev2.trans(ev1.invdom) match {
            case Left(tev) =>
              val newE = subst(t, x, IAsc(v2.duplicate, x.tpe, tev))(lenv.tenv)
              val asc = IAsc(newE, cod(tpeAnn), ev1.invcod)
              Step(c, lenv, IContext(asc, env) :: xs, lenv, s => reduce(s, lenv), List(asc))
            case Right(error) => IError(c, lenv, error)
          }

        // The sum is rebuilt with fresh Int evidence, so the operands' own evidence is dropped.
        // For example, 2 and 3 become 5 ascribed IntType.
        case IContext(IAdd(IAsc(number: INumber, _, _),
            IAsc(number1: INumber, _, _)), env)           :: xs =>
          val newV = IAsc(INumber(number.v + number1.v), IntType(),
            InitialEv(IntType(), IntType()))
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))



        case IContext(IBoolOp(IAsc(bool: IBool, _, _),
             IAsc(bool1: IBool, _, _), op), env)           :: xs =>
          // The operator is matched against the parser strings of andS and orS. Any other string
          // throws a MatchError.
          val newV = IAsc(IBool(op match {
              case `andS`.parser => bool.b && bool1.b
              case `orS`.parser => bool.b || bool1.b
            }), BoolType(),
            InitialEv(BoolType(), BoolType()))
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))
        case IContext(IBoolUnOp(IAsc(bool: IBool, _, _), op), env) :: xs =>
          val newV = IAsc(IBool(op match {
              case `notS`.parser => !bool.b
            }),
            BoolType(), InitialEv(BoolType(), BoolType()))
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))

        // Comparisons produce a boolean ascribed BoolType. For example, 1 and 2 under ltS give
        // true.
        case IContext(IIntOp(IAsc(number: INumber, _, _),
               IAsc(number1: INumber, _, _), op), env) :: xs           =>
          val newV = IAsc(IBool(op match {
              case `ltS`.parser => number.v < number1.v
              case `gtS`.parser => number.v > number1.v
              case `eqS`.parser => number.v == number1.v
            }), BoolType(),
            InitialEv(BoolType(), BoolType()))
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))



        case IContext(IPair(IAsc(v: IValue, t1, ev1), IAsc(v1: IValue, t2, ev2)), env) :: xs =>
          // The pair evidence combines the elements of ev1.e and ev2.e into pair-typed ETypes,
          // flattening one level. Both bounds are paired component-wise.
          val ev = Evidence(
            ev1.e.map(e1 => ev2.e.map(e2 => EType(PairType(e1.g, e2.g),
              SPairType(e1.s1, e2.s1), SPairType(e1.s2, e2.s2)))).flatten,
            PairType(ev1.g1, ev2.g1), PairType(ev1.g2, ev2.g2))
          val newV = IAsc(IPairValue(v, v1), PairType(t1, t2), ev)
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))

        // Type application extends the type env with the fresh name x2 bound to the instantiated
        // type. It renames x to x2 in the body and evidence, then replaces x2 with the type. The
        // new linear env is passed on to all later steps.
        case IContext(app@ITypeApp(IAsc(IBigLambda(x, e), _, ev), t, x2), env)                      :: xs if substitutionMode != Explicit =>
          val instT = t.toEvidenceType(tenv)
          val newTEnv = lenv.tenv.extend(x2 -> instT)
          val newLEnv = lenv.copy(tenv = newTEnv)
          val asc = IAsc(e.subst(x, x2), app.tpe, ev.esubst(x).subst(x, x2))(newLEnv.tenv).tsubst(x2, instT)
          Step(c, lenv, IContext(asc, env) :: xs, newLEnv, r => reduce(r, newLEnv), List(asc))

        // pair projections
        case IContext(IFirst(IAsc(IPairValue(v: IValue, _: IValue), tpeAnn, ev)), env) :: xs =>
          // The first component is ascribed to the first projection of the pair type with the
          // matching inverse evidence. The second-projection case below mirrors it.
          val newV = IAsc(v, pi1(tpeAnn), ev.invpi1)
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))
        case IContext(ISecond(IAsc(IPairValue(_: IValue, v1: IValue), tpeAnn, ev)), env) :: xs =>
          val newV = IAsc(v1, pi2(tpeAnn), ev.invpi2)
          Step(c, lenv, IContext(newV, env) :: xs, lenv, s => reduce(s, lenv), List(newV))

        // remove syntactic values and step in
        case IContext(IApp(IAsc(closure: IClosure, t1, ev1), s: ISerious), env) :: xs =>
          // Decomposition: a non-value operand is pushed as a new head frame, and the parent is
          // kept below with an IHole in its place. The left operand is always reduced before the
          // right one.
          More(() => reduce(IContext(s, env)
            :: IContext(IApp(IAsc(closure, t1, ev1), IHole()), env) :: xs, lenv))
        case IContext(IApp(s: ISerious, s2), env)    :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IApp(IHole(), s2), env) :: xs, lenv))
        case IContext(IAdd(IAsc(number: INumber, t1, ev1), s: ISerious), env) :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IAdd(IAsc(number, t1, ev1), IHole()), env) :: xs, lenv))
        case IContext(IAdd(s: ISerious, s2), env)    :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IAdd(IHole(), s2), env) :: xs, lenv))
        case IContext(IBoolOp(IAsc(bool: IBool, t1, ev1), s: ISerious, op), env) :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IBoolOp(IAsc(bool, t1, ev1), IHole(), op), env) :: xs, lenv))
        case IContext(IBoolOp(s: ISerious, s2, op), env) :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IBoolOp(IHole(), s2, op), env) :: xs, lenv))
        case IContext(IBoolUnOp(s: ISerious, op), env)   :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IBoolUnOp(IHole(), op), env) :: xs, lenv))
        case IContext(IIntOp(IAsc(number: INumber, t1, ev1), s: ISerious, op), env) :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IIntOp(IAsc(number, t1, ev1), IHole(), op), env) :: xs, lenv))
        case IContext(IIntOp(s: ISerious, s2, op), env)  :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IIntOp(IHole(), s2, op), env) :: xs, lenv))
        // Only the term part of a type application is evaluated. The type argument t stays in the
        // frame.
        case IContext(ITypeApp(s: ISerious, t, x), env)       :: xs if t != null =>
          More(() => reduce(IContext(s, env)
            :: IContext(ITypeApp(IHole(), t, x), env) :: xs, lenv))
        case IContext(IIte(s: ISerious, t2, t3), env)             :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IIte(IHole(), t2, t3), env) :: xs, lenv))
        case IContext(IAsc(s: ISerious, t, ev), env)                 :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IAsc(IHole(), t, ev), env) :: xs, lenv))
        case IContext(IFirst(s: ISerious), env)                       :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IFirst(IHole()), env) :: xs, lenv))
        case IContext(ISecond(s: ISerious), env)                      :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(ISecond(IHole()), env) :: xs, lenv))
        case IContext(IPair(IAsc(v: IValue, t1, ev1), s: ISerious), env)          :: xs =>
          More(() => reduce(IContext(s, env)
            :: IContext(IPair(IAsc(v, t1, ev1), IHole()), env) :: xs, lenv))
        // The right component is decomposed only after the left one has become an ascribed value,
        // through the IPair(IAsc(...), ISerious) case above.
        case IContext(IPair(s: ISerious, s1), env)        :: xs if s1 != null =>
          More(() => reduce(IContext(s, env)
            :: IContext(IPair(IHole(), s1), env) :: xs, lenv))

        // remove values and step in
        //ToDo: merge these using a Value type!
        case IContext(IAsc(v: SimpleValue, ty1, ev1), _)  :: IContext(IIte(IHole(), t1, t2), env2)             :: xs =>
          // Plugging: an ascribed value in the head frame fills the hole of the frame below. The
          // head frame's env is dropped and the parent's env2 is used.
          More(() => reduce(IContext(IIte(IAsc(v, ty1, ev1), t1, t2), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t1, ev1), _)  :: IContext(IApp(IHole(), t2), env2)             :: xs =>
          More(() => reduce(IContext(IApp(IAsc(v, t1, ev1), t2), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t2, ev2), _)  :: IContext(IApp(v1, IHole()), env2)             :: xs =>
          More(() => reduce(IContext(IApp(v1, IAsc(v, t2, ev2)), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t1, ev1), _)  :: IContext(IAdd(IHole(), t2), env2)             :: xs =>
          More(() => reduce(IContext(IAdd(IAsc(v, t1, ev1), t2), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t2, ev2), _)  :: IContext(IAdd(v1, IHole()), env2)             :: xs =>
          More(() => reduce(IContext(IAdd(v1, IAsc(v, t2, ev2)), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t1, ev1), _)  :: IContext(IBoolOp(IHole(), t2, op), env2)          :: xs =>
          More(() => reduce(IContext(IBoolOp(IAsc(v, t1, ev1), t2, op), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t2, ev2), _)  :: IContext(IBoolOp(v1, IHole(), op), env2)          :: xs =>
          More(() => reduce(IContext(IBoolOp(v1, IAsc(v, t2, ev2), op), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t1, ev1), _)  :: IContext(IBoolUnOp(IHole(), op), env2)            :: xs =>
          More(() => reduce(IContext(IBoolUnOp(IAsc(v, t1, ev1), op), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t1, ev1), _)  :: IContext(IIntOp(IHole(), t2, op), env2)           :: xs =>
          More(() => reduce(IContext(IIntOp(IAsc(v, t1, ev1), t2, op), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t2, ev2), _)  :: IContext(IIntOp(v1, IHole(), op), env2)           :: xs =>
          More(() => reduce(IContext(IIntOp(v1, IAsc(v, t2, ev2), op), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, _, ev2), _)  :: IContext(IAsc(IHole(), t, ev), env2)                   :: xs =>
          // Nested ascriptions are collapsed by composing the inner evidence with the outer one.
          // This is a counted Step, and a failed composition ends the run as an IError.
          ev2.trans(ev) match {
            case Left(newEv) =>
              Step(c, lenv, IContext(IAsc(v, t, newEv), env2) :: xs, lenv, s => reduce(s, lenv), List(v, newEv), List(ev))
            case Right(error) => IError(c, lenv, error, List(ev))
          }
        case IContext(v: SimpleValue, _)  :: IContext(IAsc(IHole(), t, ev), env2)                   :: xs =>
          // A bare value meeting an ascription hole is just wrapped, without any evidence
          // composition.
          More(() => reduce(IContext(IAsc(v, t, ev), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t2, ev2), _)  :: IContext(IFirst(IHole()), env2)                    :: xs =>
          More(() => reduce(IContext(IFirst(IAsc(v, t2, ev2)), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t2, ev2), _)  :: IContext(ISecond(IHole()), env2)                   :: xs =>
          More(() => reduce(IContext(ISecond(IAsc(v, t2, ev2)), env2) :: xs, lenv))
        case IContext(IAsc(v: SimpleValue, t1, ev1), _)  :: IContext(ITypeApp(IHole(), t, x), env2)                   :: xs =>
          More(() => reduce(IContext(ITypeApp(IAsc(v, t1, ev1), t, x), env2) :: xs, lenv))
        // Pair holes accept any IValue, not only ascribed ones.
        case IContext(v: IValue, _)  :: IContext(IPair(IHole(), t2), env2)                 :: xs =>
          More(() => reduce(IContext(IPair(v, t2), env2) :: xs, lenv))
        case IContext(v: IValue, _)  :: IContext(IPair(v1, IHole()), env2)                 :: xs =>
          More(() => reduce(IContext(IPair(v1, v), env2) :: xs, lenv))

        // Evaluation finishes only when the whole stack is a single frame holding a value.
        case IContext(v: IValue, _) :: Nil => Done(v)
      }
    }

    def appendLatex(conf: Configuration): Unit = {
      // Records both the rendered derivation tree and the raw tree together with the rendered
      // runtime and linear environments.
      latex = latex :+ conf.c.t.derivationTree
      configurations = configurations :+ IConfLatex(conf.c.t.derivationTreeRaw, conf.c.env.toLatex, conf.lenv.toLatex)
    }

    //ToDo: atm, we reconstruct the term everytime we call step. Maybe we could attach it to the IConfLatex so we don't need to repeatedly calculate it
    //ToDo: throw error meessages if iterm is wrong
    @tailrec
    private def reconstructITerm(c: Frames)(implicit tenv: TypeEnv): IntrinsicTerm =
      // Folds the frame stack back into one term. Each step plugs the head term into the hole of
      // the frame below, and the result keeps the env of the lowest frame. The head need not be a
      // value. A stack shape not listed here throws an Error.
      c match {
        case IContext(t, env) :: Nil                                                      => t
        case IContext(v, env) :: IContext(IIte(IHole(), t1, t2), env2) :: xs            => reconstructITerm(IContext(IIte(v, t1, t2), env2) :: xs)
        case IContext(v, env) :: IContext(IApp(IHole(), t2), env2) :: xs                => reconstructITerm(IContext(IApp(v, t2), env2) :: xs)
        case IContext(v, env) :: IContext(ITypeApp(IHole(), t2, x), env2) :: xs         => reconstructITerm(IContext(ITypeApp(v, t2, x), env2) :: xs)
        case IContext(v, env) :: IContext(IPair(IHole(), t2), env2) :: xs               => reconstructITerm(IContext(IPair(v, t2), env2) :: xs)
        case IContext(v, env) :: IContext(IPair(v1, IHole()), env2) :: xs               => reconstructITerm(IContext(IPair(v1, v), env2) :: xs)
        case IContext(v, env) :: IContext(IApp(v1, IHole()), env2) :: xs                => reconstructITerm(IContext(IApp(v1, v), env2) :: xs)
        case IContext(v, env) :: IContext(IAdd(IHole(), t2), env2) :: xs                => reconstructITerm(IContext(IAdd(v, t2), env2) :: xs)
        case IContext(v, env) :: IContext(IAdd(v1, IHole()), env2) :: xs                => reconstructITerm(IContext(IAdd(v1, v), env2) :: xs)
        case IContext(v, env) :: IContext(IBoolOp(IHole(), t2, op), env2) :: xs         => reconstructITerm(IContext(IBoolOp(v, t2, op), env2) :: xs)
        case IContext(v, env) :: IContext(IBoolOp(v1, IHole(), op), env2) :: xs         => reconstructITerm(IContext(IBoolOp(v1, v, op), env2) :: xs)
        case IContext(v, env) :: IContext(IBoolUnOp(IHole(), op), env2) :: xs           => reconstructITerm(IContext(IBoolUnOp(v, op), env2) :: xs)
        case IContext(v, env) :: IContext(IIntOp(IHole(), t2, op), env2) :: xs          => reconstructITerm(IContext(IIntOp(v, t2, op), env2) :: xs)
        case IContext(v, env) :: IContext(IIntOp(v1, IHole(), op), env2) :: xs          => reconstructITerm(IContext(IIntOp(v1, v, op), env2) :: xs)
        case IContext(v, env) :: IContext(IAsc(IHole(), t, ev), env2) :: xs             => reconstructITerm(IContext(IAsc(v, t, ev), env2) :: xs)
        case IContext(v, env) :: IContext(IFirst(IHole()), env2) :: xs                  => reconstructITerm(IContext(IFirst(v), env2) :: xs)
        case IContext(v, env) :: IContext(ISecond(IHole()), env2) :: xs                 => reconstructITerm(IContext(ISecond(v), env2) :: xs)
        case _ => throw new Error("wrong" + c)
      }

    /**
     * Evaluation is driven iteratively through these objects instead of direct recursion between
     * reduce calls.
     */
    sealed trait Trampoline {
      def step(implicit o: IOptions): Result =
        this match {
          case Done(a) =>
            appendLatex(current)
            Result(Left(a), configurations, latex, nstep, true)
          // More forces the thunk and continues without recording anything.
          case More(t) => t().step
          case Step(s1, lenv, s2, lenv2, a, toHigh, toBox) =>
            // Before continuing, the source configuration is recorded and current is set to the
            // target. The run goes on only while nstep < fromStep + stepSize. With fromStep 0 and
            // steps 20, the 20th Step returns the pre-step term with finished = false.
            nstep += 1
            val iterm = reconstructITerm(s1)(lenv.tenv)
            appendLatex(Configuration(IContext(iterm, s1(0).env), lenv))
            current = Configuration(IContext(reconstructITerm(s2)(lenv2.tenv), s2(0).env), lenv2)
            if (nstep < fromStep + stepSize) {
              // Called only for its effect on each frame term. The mapped result is discarded.
              s2.map(_.t.unboxLevel)
              a(s2).step
            }
            else
              Result(Left(iterm), configurations, latex, nstep, false)
          case err@IError(s1, lenv, error, toBox) =>
            // The configuration that failed is recorded before the error is returned as a finished
            // Right result.
            val iterm = reconstructITerm(s1)(lenv.tenv)
            appendLatex(Configuration(IContext(iterm, s1(0).env), lenv))
            Result(Right(error), configurations, latex, nstep, true)
        }
    }

    case class Done(a: IValue)                          extends Trampoline
    case class More(a: () => Trampoline)                extends Trampoline
    /**
     * Building a Step starts the highlight timers on toHighlight and the box timers on toBoxExtra
     * plus the head term of s1, so construction has visible side effects.
     */
    case class Step(s1: Frames, lenv1: LinearEnv, s2: Frames, lenv2: LinearEnv, a: Frames => Trampoline,
                    toHighlight: List[Highlighteable] = List(), toBoxExtra: List[Boxeable] = List())
                   (implicit val substitutionMode: SubstitutionModel) extends Trampoline {
      toHighlight.map(_.startHighlightTimer)
      (toBoxExtra ++ s1.headOption.map(x => List(x.t)).getOrElse(List())).map(_.startBoxedTimer)
    }
    /**
     * An error starts box timers the same way as Step, but it has no highlights.
     */
    case class IError(s1: Frames, lenv1: LinearEnv, error: IRuntimeException, toBoxExtra: List[Boxeable] = List())
                     (implicit val substitutionMode: SubstitutionModel) extends Trampoline {
      (toBoxExtra ++ s1.headOption.map(x => List(x.t)).getOrElse(List())).map(_.startBoxedTimer)
    }
  }

  /**
   * Prints one frame term per line, starting from the head.
   */
  def pprintFrames(fs: Frames): Unit =
    fs.map(f => println(f.pprint))

  /**
   * Despite its name, this collects every variable occurrence and every binder name into the map.
   * It is used to seed Reducer.FV so that fresh names avoid them. Closure environments are not
   * traversed.
   */
  def parseFV(t: IntrinsicTerm, m: Map[IVar, Boolean] = Map()): Map[IVar, Boolean] =
    t match {
      case v: IVar                 => m + (v -> true)
      case ILambda(y, t)           => parseFV(t, m + (y -> true))
      case IBigLambda(_, t)        => parseFV(t, m)      //Do I keep this?
      case IClosure(y, t, _)       => parseFV(t, m + (y -> true))
      case IAdd(t1, t2)            => parseFV(t1, m) ++ parseFV(t2, m)
      case IBoolOp(t1, t2, _)      => parseFV(t1, m) ++ parseFV(t2, m)
      case IBoolUnOp(t1, _)        => parseFV(t1, m)
      case IIntOp(t1, t2, _)       => parseFV(t1, m) ++ parseFV(t2, m)
      case IApp(t1, t2)            => parseFV(t1, m) ++ parseFV(t2, m)
      case IPair(t1, t2) => parseFV(t1, m) ++ parseFV(t2, m)
      case ITypeApp(t1, _, _)      => parseFV(t1, m)
      case IIte(t1, t2, t3)        => parseFV(t1, m) ++ parseFV(t2, m) ++ parseFV(t3, m)
      case IAsc(t1, _, _)          => parseFV(t1, m)
      case IFirst(t1)       => parseFV(t1, m)
      case ISecond(t1)      => parseFV(t1, m)
      case _                       => m
    }

  /**
   * Replaces each variable whose name equals x_2's with v.duplicate. A lambda binding the same
   * name shadows x_2, so its body is left unchanged. Values, closures and other leaves are
   * returned as they are, and ascriptions keep their type and evidence.
   */
  def subst(t: IntrinsicTerm, x_2: IVar, v: IValue)(implicit tenv: TypeEnv): IntrinsicTerm =
    t match {
      case y: IVar                           => if (y.x == x_2.x) v.duplicate else t
      case l@ILambda(y, t1)                  => if (y.x == x_2.x) t              else ILambda(y, subst(t1, x_2, v))
      case bl@IBigLambda(y, t1)              => IBigLambda(y, subst(t1, x_2, v)) //not 100% sure of this one
      case ia@IAdd(t1, t2)                   => IAdd(subst(t1, x_2, v), subst(t2, x_2, v))
      case ibop@IBoolOp(t1, t2, s)           => IBoolOp(subst(t1, x_2, v), subst(t2, x_2, v), s)
      case ibu@IBoolUnOp(t1, op)             => IBoolUnOp(subst(t1, x_2, v), op)
      case iiop@IIntOp(t1, t2, op)           => IIntOp(subst(t1, x_2, v), subst(t2, x_2, v), op)
      case ia@IApp(t1, t2)                   => IApp(subst(t1, x_2, v), subst(t2, x_2, v))
      case p@IPair(t1, t2) => IPair(subst(t1, x_2, v), subst(t2, x_2, v))
      // Only the term part is substituted. The type argument and name are kept.
      case tv@ITypeApp(t1, t2, y)            => ITypeApp(subst(t1, x_2, v), t2, y)
      case ii@IIte(t1, t2, t3)               => IIte(subst(t1, x_2, v), subst(t2, x_2, v), subst(t3, x_2, v))
      case a@IAsc(t1, tpe, ev)               => IAsc(subst(t1, x_2, v), tpe, ev)
      case f@IFirst(t1)                      => IFirst(subst(t1, x_2, v))
      case s@ISecond(t1)                     => ISecond(subst(t1, x_2, v))
      case _                                 => t
    }
}
