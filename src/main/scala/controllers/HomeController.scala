package controllers

import agt.IntrinsicSyntax.IConfLatex
import agt.Main
import play.api.libs.json._
import play.api.mvc._
import play.api.{Environment, Mode}

/**
 * The page, and the run of a program that the page posts.
 */
class HomeController(cc: ControllerComponents, environment: Environment) extends AbstractController(cc) {

  // Changes with each start, so that browsers fetch the script anew.
  private val version = System.currentTimeMillis.toString

  // Fields left out of the posted JSON take the case class defaults.
  private implicit val programReads: Reads[Program] = Json.using[Json.WithDefaultValues].reads[Program]
  private implicit val configurationWrites: OWrites[IConfLatex] = Json.writes[IConfLatex]

  def index: Action[AnyContent] = Action {
    Ok(views.html.index(if (environment.mode == Mode.Prod) 1 else 0, version))
  }

  /**
   * Runs the program as Main does; parse, type and variable errors come back in error, with no
   * configurations.
   */
  def run: Action[Program] = Action(parse.json[Program]) { request =>
    Ok(Main.run(request.body) match {
      case Right(r) =>
        Json.obj("configurations" -> r.configurations, "step" -> r.step, "finished" -> r.finished, "error" -> Main.error(r))
      case Left(error) =>
        Json.obj("configurations" -> Json.arr(), "step" -> 0, "finished" -> true, "error" -> error)
    })
  }
}
