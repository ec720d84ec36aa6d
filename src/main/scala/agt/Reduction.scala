package agt

/**
  * What the trace leaves out.
  */
case class IOptions(hideTypes: Boolean = false, hideEvidences: Boolean = false)

/**
  * How an application hands its argument to the body: by substitution, or in an explicit
  * environment.
  */
sealed trait SubstitutionModel

object SubstitutionModel {
  case object Substitution extends SubstitutionModel
  case object Explicit extends SubstitutionModel

  /**
    * 2 is the explicit environment; any other number is substitution.
    */
  def apply(mode: Int): SubstitutionModel = if (mode == 2) Explicit else Substitution
}

trait BaseResult

trait BaseReducer[R <: BaseResult] {
  def reduce: R
}
