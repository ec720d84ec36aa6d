/*
 * load sets up logging from the context, then returns the application that AgtComponents wires
 * from the home controller, the asset handler and three routes.
 */
package controllers

import play.api.ApplicationLoader.Context
import play.api._
import play.api.routing.Router
import play.api.routing.sird._

/**
 * Builds the web application at compile time; conf/application.conf names it as the loader.
 */
class AgtLoader extends ApplicationLoader {
  def load(context: Context): Application = {
    LoggerConfigurator(context.environment.classLoader).foreach {
      _.configure(context.environment, context.initialConfiguration, Map.empty)
    }
    new AgtComponents(context).application
  }
}

class AgtComponents(context: Context) extends BuiltInComponentsFromContext(context)
  with NoHttpFiltersComponents with AssetsComponents {

  lazy val home = new HomeController(controllerComponents, environment)

  lazy val router: Router = Router.from {
    case GET(p"/") => home.index
    // Everything after /assets/ is the file name inside public, the same path that
    // routes.Assets.versioned builds.
    case GET(p"/assets/$file*") => assets.versioned("/public", file)
    case POST(p"/run") => home.run
  }
}
