package controllers

import play.api.mvc.Call

/**
 * The reverse route that the page calls; AgtLoader's router serves /assets/ from public/.
 */
object routes {
  object Assets {
    def versioned(file: String): Call = Call("GET", s"/assets/$file")
  }
}
