/*
 * Renames type variables canonically: bruijinify replaces each type variable with the index of its
 * binder, and debruijinify names each binder again by how many binders enclose it. Both walk terms
 * and types in the same shape, sharing a BruijinEnv whose head is the innermost ForallType or
 * BigLambda binder. An unbound type variable makes bruijinifyType throw.
 */
package agt

import agt.GSyntax._

object Bruijin {

  val letters = List("X", "Y", "Z", "U", "V", "W")

  /**
   * Matches one of the letters, optionally followed by digits, such as "Y2".
   */
  val regex = ("([" + letters.mkString("")  + "])(\\d+)?").r

  case class BruijinEnv(l: List[VarType] = Nil) {

    def extend(x: VarType) = BruijinEnv(x :: l)

    /**
     * Compares by X only and gives -1 when absent; 0 means the innermost binder.
     */
    def lookup(x: VarType) = l.indexWhere(y => x.X == y.X)

    def lookup(i: Int) = l(i)

    // The name is picked from the environment depth; the parameters are not used
    def fresh(x: String = "X", n: Int = 0): VarType = {
      // Depth 0 gives X and depth 5 gives W; depth 13 gives 13 % 6 = 1, so Y, and 13 / 6 = 2, so
      // Y2.
      val letter = letters(l.length % letters.length)
      val div = l.length / letters.length

      if (div < 1)
        VarType(letter)
      else
        VarType(letter + div)
    }

  }

  def bruijinifyType(t: GSyntax.GType, env: BruijinEnv = BruijinEnv()): GSyntax.GType = t match {

    case vt: VarType =>
      env.lookup(vt) match {
        case idx if idx < 0 =>
          throw new Exception(s"Not found variable $vt in scope")
        // For ForallType(X, ForallType(Y, X → Y)) the env is [Y, X], so X becomes "1" and Y
        // becomes "0".
        case idx => VarType(idx.toString)
      }

    case FuncType(t1, t2) => FuncType(bruijinifyType(t1, env), bruijinifyType(t2, env))
    case ForallType(x, t) => ForallType(x, bruijinifyType(t, env.extend(x)))
    case RefType(t) => RefType(bruijinifyType(t, env))
    case _ => t
  }

  def bruijinify(t: Syntax.Term, env: BruijinEnv = BruijinEnv()): Syntax.Term = t match {
    case BigLambda(x, t) =>
      BigLambda(x, bruijinify(t, env.extend(x)))
    case Lambda(x, ty, t) =>
      // A Lambda binds a term variable, so the type environment is not extended.
      Lambda(x, bruijinifyType(ty, env), bruijinify(t, env))

    case Asc(e, t) => Asc(bruijinify(e, env), bruijinifyType(t, env))
    case TypeApp(t, y) =>
      TypeApp(bruijinify(t, env), bruijinifyType(y, env))
    case App(t1, t2) => App(bruijinify(t1, env), bruijinify(t2, env))
    case Ref(t) => Ref(bruijinify(t, env))
    case _ => t
  }

  def debruijinifyType(t: GSyntax.GType, env: BruijinEnv = BruijinEnv()): GSyntax.GType = t match {

    case VarType(ix, g) =>
      // Expects the numeric name made by bruijinifyType; any other name makes toInt throw.
      val x = ix.toInt
      new VarType(env.lookup(x).X, g)
    case FuncType(t1, t2) => FuncType(debruijinifyType(t1, env), debruijinifyType(t2, env))
    case ForallType(x, t) =>
      val X1 = env.fresh()
      ForallType(X1, debruijinifyType(t, env.extend(X1)))
    case RefType(t) => RefType(debruijinifyType(t, env))

    case _ => t
  }

  def debruijinify(t: Syntax.Term, env: BruijinEnv = BruijinEnv()): Syntax.Term = t match {
    case BigLambda(x, t) =>
      val x1 = env.fresh()
      BigLambda(x1, debruijinify(t, env.extend(x1)))
    case Lambda(x, ty, t) =>
      Lambda(x, debruijinifyType(ty, env), debruijinify(t, env))

    case Asc(e, t) => Asc(debruijinify(e, env), debruijinifyType(t, env))
    case TypeApp(t, ty) =>
      TypeApp(debruijinify(t, env), debruijinifyType(ty, env))

    case App(t1, t2) => App(debruijinify(t1, env), debruijinify(t2, env))
    case Ref(t) => Ref(debruijinify(t, env))
    case _ => t
  }

  /**
   * Converting to indices first makes the new names depend only on binder depth.
   */
  def apply(t: Syntax.Term): Syntax.Term = debruijinify(bruijinify(t))
}
