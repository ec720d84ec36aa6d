/*
 * Each grammar level calls the next tighter one, and left-associative operators are built with
 * chainl1. parse runs the whole input through term, and any text left over is a failure whose
 * message gives the line and column.
 */
package agt

import agt.GSyntax._
import agt.Syntax._

import scala.util.parsing.combinator.RegexParsers

/**
  * Reads programs in their parser spelling (see Main.formatInput). From the loosest to the tightest:
  * lambda, big lambda and if bodies extend to the right; ::; ||; &&; comparisons; +; application
  * and type application; !, fst and snd; atoms.
  */
object Parser extends RegexParsers {

  private val keywords = Set("if", "then", "else", "true", "false", "fst", "snd", "forall", "Int", "Bool")

  /**
   * The \b keeps a keyword from matching the start of a longer name, so iffy is a term variable,
   * not if followed by fy.
   */
  private def keyword(s: String): Parser[String] = s"$s\\b".r

  private val termVar: Parser[String] = "[a-z][a-zA-Z0-9_]*".r.filter(!keywords(_))

  /**
   * The filter checks the whole match, so Int and Bool never parse as type variables.
   */
  private val typeVar: Parser[VarType] = "[A-Z][a-zA-Z0-9_]*".r.filter(!keywords(_)) ^^ (VarType(_))

  /**
   * The arrow is right-associative through the recursive tpe: Int -> Int -> Int is Int → (Int →
   * Int).
   */
  def tpe: Parser[GType] =
    (keyword("forall") ~> typeVar) ~ ("." ~> tpe) ^^ { case x ~ t => ForallType(x, t) } |
      prodType ~ opt(arrowS.parser ~> tpe) ^^ { case t1 ~ t2 => t2.fold(t1)(FuncType(t1, _)) }

  /**
   * * binds tighter than -> and groups to the left: Int * Int * Int is (Int × Int) × Int.
   */
  def prodType: Parser[GType] = chainl1(atomType, prodS.parser ^^^ PairType)

  def atomType: Parser[GType] =
    keyword("Int") ^^^ IntType() | keyword("Bool") ^^^ BoolType() | "?" ^^^ UnknownType() | typeVar |
      "(" ~> tpe <~ ")"

  def term: Parser[Term] =
    (lambdaS.parser ~> termVar) ~ (":" ~> tpe) ~ ("." ~> term) ^^ { case x ~ ty ~ t => Lambda(x, ty, t) } |
      (bigLambdaS.parser ~> typeVar) ~ ("." ~> term) ^^ { case x ~ t => BigLambda(x, t) } |
      (keyword("if") ~> term) ~ (keyword("then") ~> term) ~ (keyword("else") ~> term) ^^ { case t1 ~ t2 ~ t3 => Ite(t1, t2, t3) } |
      ascription

  /**
   * Ascriptions nest from the left: t :: A :: B is Asc(Asc(t, A), B).
   */
  def ascription: Parser[Term] = or ~ rep("::" ~> tpe) ^^ { case t ~ tys => tys.foldLeft(t)(Asc) }

  private def binary(operand: Parser[Term], s: Symbol, build: (Term, Term, String) => Term): Parser[Term] =
    chainl1(operand, s.parser ^^^ ((t1: Term, t2: Term) => build(t1, t2, s.parser)))

  def or: Parser[Term] = binary(and, orS, BoolOp)

  def and: Parser[Term] = binary(comparison, andS, BoolOp)

  /**
   * At most one comparison: 1 < 2 < 3 leaves < 3 unread, so the whole parse fails.
   */
  def comparison: Parser[Term] = add ~ opt((eqS.parser | ltS.parser | gtS.parser) ~ add) ^^ {
    case t1 ~ Some(op ~ t2) => IntOp(t1, t2, op)
    case t ~ None => t
  }

  def add: Parser[Term] = chainl1(application, "+" ^^^ Add)

  def application: Parser[Term] =
    // Term and type arguments mix and apply from the left: f 1 [Int] 2 is App(TypeApp(App(f, 1),
    // Int), 2).
    unary ~ rep(unary ^^ (t2 => (t1: Term) => App(t1, t2)) | "[" ~> tpe <~ "]" ^^ (ty => (t: Term) => TypeApp(t, ty))) ^^ {
      case t ~ args => args.foldLeft(t)((f, arg) => arg(f))
    }

  def unary: Parser[Term] =
    // The operand is a unary, not an application, so fst p q is App(First(p), q).
    notS.parser ~> unary ^^ (BoolUnOp(_, notS.parser)) | keyword("fst") ~> unary ^^ First |
      keyword("snd") ~> unary ^^ Second | atom

  def atom: Parser[Term] =
    "\\d+".r ^^ (n => Number(n.toInt)) | keyword("true") ^^^ Bool(true) | keyword("false") ^^^ Bool(false) |
      termVar ^^ Var | "(" ~> term ~ opt("," ~> term) <~ ")" ^^ {
        case t1 ~ Some(t2) => Pair(t1, t2)
        case t ~ None => t
      }

  def parse(s: String): Either[String, Term] = parseAll(term, s) match {
    case Success(t, _) => Right(t)
    case f: NoSuccess => Left(s"${f.msg} at line ${f.next.pos.line}, column ${f.next.pos.column}")
  }
}
