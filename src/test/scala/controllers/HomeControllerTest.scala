/*
 * Integration tests that start the Play application through AgtLoader and send it fake requests.
 * They check that the index page and its script are served, and that posting a program as JSON to
 * /run returns configurations, a finished flag and an error field.
 */
package controllers

import akka.stream.Materializer
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.{JsNull, JsTrue, JsValue, Json}
import play.api.test.FakeRequest
import play.api.test.Helpers._
import play.api.{ApplicationLoader, Environment}

class HomeControllerTest {

  private val app = new AgtLoader().load(ApplicationLoader.Context.create(Environment.simple()))
  /**
   * Reading response bodies with the contentAs helpers needs an implicit Materializer, taken from
   * the loaded app.
   */
  private implicit val materializer: Materializer = app.materializer

  private def post(program: String): JsValue =
    // The get fails the test if no route matches the request.
    contentAsJson(route(app, FakeRequest(POST, "/run").withJsonBody(Json.obj("program" -> program))).get)

  @Test def servesThePageAndItsScript(): Unit = {
    val page = route(app, FakeRequest(GET, "/")).get
    assertEquals(OK, status(page))
    assertTrue(contentAsString(page).contains("<div id=\"app\"></div>"))
    assertTrue(contentAsString(route(app, FakeRequest(GET, "/assets/javascripts/app.js")).get).contains("/run"))
  }

  @Test def runsThePostedProgram(): Unit = {
    val done = post("(λx:Int. x + 1) 2")
    // The final configuration holds the result term, here 3 ascribed to Int.
    assertTrue((done \ "configurations").as[List[JsValue]].last("term").as[String].contains("{3} :: \\Int"))
    assertEquals(JsTrue, done("finished"))
    assertEquals(JsNull, done("error"))
    assertTrue((post("(\\x:?. x + 1) true") \ "error").as[String].startsWith("cannot combine"))
    val bad = post("(\\x:Int. x")
    // A program that fails to parse yields an empty configuration list.
    assertEquals(Nil, (bad \ "configurations").as[List[JsValue]])
    assertTrue((bad \ "error").as[String].startsWith("Parse error"))
  }
}
