/*
 * Builds one complete HTML page as an HtmlFormat.Appendable from an Int flag and a version String.
 * The page head sets up MathJax configuration, then loads the MathJax library and a stylesheet
 * whose URL comes from routes.Assets.versioned. The body holds a hidden display-math block of TeX
 * color and command definitions, an empty div with id app, and a script that inserts a web-font
 * loader before the first script element. The only part that depends on the arguments is the final
 * script tag. render and f both forward to apply, and no state is kept between calls.
 */
package views.html

import play.twirl.api._
import play.twirl.api.TemplateMagic._

import scala.collection.JavaConverters._

import controllers._
import play.core.j.PlayMagicForJava._
import play.core.j.PlayFormsMagicForJava._

/**
 * Template with two inputs, an Int and a String, whose output is an HtmlFormat.Appendable. Because
 * the format is HtmlFormat, values passed to _display_ are escaped as HTML, while text given to
 * format.raw is not. render, f and apply all produce the same page for the same arguments.
 */
object index extends BaseScalaTemplate[play.twirl.api.HtmlFormat.Appendable,Format[play.twirl.api.HtmlFormat.Appendable]](play.twirl.api.HtmlFormat) with play.twirl.api.Template2[Int,String,play.twirl.api.HtmlFormat.Appendable] {

  /**
   * Renders the page for the two inputs. prod is compared with exactly 1 and with nothing else. v
   * is used only when prod is 1: it is appended to the asset path before that path is passed to
   * routes.Assets.versioned. For example, prod = 1 and v = "42" gives
   * routes.Assets.versioned("javascripts/app.js?v=42"). The URL built from that call goes through
   * _display_, so it is HTML-escaped as it is written into the src attribute. With prod = 0 the
   * same v produces no output at all.
   */
  def apply/*1.2*/(prod: Int, v: String):play.twirl.api.HtmlFormat.Appendable = {
    // Wraps the sequence of pieces into a single Appendable. The order of the Seq is the order of
    // the output, so moving a piece moves that text in the page.
    _display_ {
      {


// Braces that must appear in the output, such as those in the TeX and JavaScript text, are written
// as separate raw pieces; they are joined with no separators, so the page text reads as written.
// Only two pieces hold computed values: the stylesheet URL and the result of the prod test. Any
// prod other than 1, including 0 or a negative number, takes the else branch, which writes a
// script tag with a fixed source and ignores v. A new computed value must go through _display_ to
// be HTML-escaped. Text that is meant to pass through unchanged stays in format.raw.
Seq[Any](format.raw("""
"""),format.raw/*2.1*/("""
"""),format.raw/*3.1*/("""<!doctype html>
<html class="no-js" lang="">

<head>
  <meta charset="utf-8">
  <meta http-equiv="X-UA-Compatible" content="IE=edge">
  <title>F?: Plausible Sealing for Type-Driven Gradual Parametricity</title>
  <meta name="description" content="GH: Gradual Heisenberg">

  <!-- Use minimum-scale=1 to enable GPU rasterization -->
  <meta
    name="viewport"
    content="width=device-width, initial-scale=1, user-scalable=0, maximum-scale=1, minimum-scale=1"
  >

  <script type="text/x-mathjax-config">
    MathJax.Hub.Config("""),format.raw/*22.24*/("""{"""),format.raw/*22.25*/(""" """),format.raw/*22.26*/("""TeX: """),format.raw/*22.31*/("""{"""),format.raw/*22.32*/(""" """),format.raw/*22.33*/("""extensions: ["color.js", "action.js"] """),format.raw/*22.71*/("""}"""),format.raw/*22.72*/("""}"""),format.raw/*22.73*/(""");
  </script>
  <script type="text/javascript"
     src="https://cdn.mathjax.org/mathjax/latest/MathJax.js?config=TeX-AMS-MML_HTMLorMML">
  </script>
  <link rel="stylesheet" type="text/css" href=""""),_display_(routes.Assets.versioned("stylesheets/flexboxgrid.min.css")),format.raw/*27.97*/("""">

  <!--<link rel="stylesheet" type="text/css" href="main.css">-->
  <!--<link href="https://fonts.googleapis.com/icon?family=Material+Icons" rel="stylesheet">-->
</head>

<body>
  <div style="display:none">
    \[
      \definecolor"""),format.raw/*35.20*/("""{"""),format.raw/*35.21*/("""leff"""),format.raw/*35.25*/("""}"""),format.raw/*35.26*/("""{"""),format.raw/*35.27*/("""RGB"""),format.raw/*35.30*/("""}"""),format.raw/*35.31*/("""{"""),format.raw/*35.32*/("""255,107,102"""),format.raw/*35.43*/("""}"""),format.raw/*35.44*/("""
      """),format.raw/*36.7*/("""\definecolor"""),format.raw/*36.20*/("""{"""),format.raw/*36.21*/("""lcoeff"""),format.raw/*36.27*/("""}"""),format.raw/*36.28*/("""{"""),format.raw/*36.29*/("""RGB"""),format.raw/*36.32*/("""}"""),format.raw/*36.33*/("""{"""),format.raw/*36.34*/("""102,63,180"""),format.raw/*36.44*/("""}"""),format.raw/*36.45*/("""

      """),format.raw/*38.7*/("""\definecolor"""),format.raw/*38.20*/("""{"""),format.raw/*38.21*/("""ltyp"""),format.raw/*38.25*/("""}"""),format.raw/*38.26*/("""{"""),format.raw/*38.27*/("""RGB"""),format.raw/*38.30*/("""}"""),format.raw/*38.31*/("""{"""),format.raw/*38.32*/("""255,202,79"""),format.raw/*38.42*/("""}"""),format.raw/*38.43*/("""
      """),format.raw/*39.7*/("""\definecolor"""),format.raw/*39.20*/("""{"""),format.raw/*39.21*/("""lkvd"""),format.raw/*39.26*/("""}"""),format.raw/*39.27*/("""{"""),format.raw/*39.28*/("""RGB"""),format.raw/*39.31*/("""}"""),format.raw/*39.32*/("""{"""),format.raw/*39.33*/("""127,165,255"""),format.raw/*39.44*/("""}"""),format.raw/*39.45*/("""

      """),format.raw/*41.7*/("""\definecolor"""),format.raw/*41.20*/("""{"""),format.raw/*41.21*/("""eff"""),format.raw/*41.24*/("""}"""),format.raw/*41.25*/("""{"""),format.raw/*41.26*/("""RGB"""),format.raw/*41.29*/("""}"""),format.raw/*41.30*/("""{"""),format.raw/*41.31*/("""177,35,43"""),format.raw/*41.40*/("""}"""),format.raw/*41.41*/("""
      """),format.raw/*42.7*/("""\definecolor"""),format.raw/*42.20*/("""{"""),format.raw/*42.21*/("""coeff"""),format.raw/*42.27*/("""}"""),format.raw/*42.28*/("""{"""),format.raw/*42.29*/("""RGB"""),format.raw/*42.32*/("""}"""),format.raw/*42.33*/("""{"""),format.raw/*42.34*/("""35,177,53"""),format.raw/*42.43*/("""}"""),format.raw/*42.44*/("""
      """),format.raw/*43.7*/("""\definecolor"""),format.raw/*43.20*/("""{"""),format.raw/*43.21*/("""typ"""),format.raw/*43.25*/("""}"""),format.raw/*43.26*/("""{"""),format.raw/*43.27*/("""RGB"""),format.raw/*43.30*/("""}"""),format.raw/*43.31*/("""{"""),format.raw/*43.32*/("""177,93,43"""),format.raw/*43.41*/("""}"""),format.raw/*43.42*/("""
      """),format.raw/*44.7*/("""\definecolor"""),format.raw/*44.20*/("""{"""),format.raw/*44.21*/("""expr"""),format.raw/*44.25*/("""}"""),format.raw/*44.26*/("""{"""),format.raw/*44.27*/("""RGB"""),format.raw/*44.30*/("""}"""),format.raw/*44.31*/("""{"""),format.raw/*44.32*/("""0,0,0"""),format.raw/*44.37*/("""}"""),format.raw/*44.38*/("""
      """),format.raw/*45.7*/("""\definecolor"""),format.raw/*45.20*/("""{"""),format.raw/*45.21*/("""kvd"""),format.raw/*45.25*/("""}"""),format.raw/*45.26*/("""{"""),format.raw/*45.27*/("""RGB"""),format.raw/*45.30*/("""}"""),format.raw/*45.31*/("""{"""),format.raw/*45.32*/("""0,45,177"""),format.raw/*45.41*/("""}"""),format.raw/*45.42*/("""
      """),format.raw/*46.7*/("""\definecolor"""),format.raw/*46.20*/("""{"""),format.raw/*46.21*/("""num"""),format.raw/*46.25*/("""}"""),format.raw/*46.26*/("""{"""),format.raw/*46.27*/("""RGB"""),format.raw/*46.30*/("""}"""),format.raw/*46.31*/("""{"""),format.raw/*46.32*/("""43,177,93"""),format.raw/*46.41*/("""}"""),format.raw/*46.42*/("""
      """),format.raw/*47.7*/("""\newcommand"""),format.raw/*47.18*/("""{"""),format.raw/*47.19*/("""\highlightType"""),format.raw/*47.33*/("""}"""),format.raw/*47.34*/("""[1]"""),format.raw/*47.37*/("""{"""),format.raw/*47.38*/("""{"""),format.raw/*47.39*/("""\color"""),format.raw/*47.45*/("""{"""),format.raw/*47.46*/("""typ"""),format.raw/*47.49*/("""}"""),format.raw/*47.50*/(""" """),format.raw/*47.51*/("""#1"""),format.raw/*47.53*/("""}"""),format.raw/*47.54*/("""}"""),format.raw/*47.55*/("""
      """),format.raw/*48.7*/("""\newcommand"""),format.raw/*48.18*/("""{"""),format.raw/*48.19*/("""\?"""),format.raw/*48.22*/("""}"""),format.raw/*48.23*/("""{"""),format.raw/*48.24*/("""?"""),format.raw/*48.25*/("""}"""),format.raw/*48.26*/("""
      """),format.raw/*49.7*/("""\newcommand"""),format.raw/*49.18*/("""{"""),format.raw/*49.19*/("""\highlight"""),format.raw/*49.29*/("""}"""),format.raw/*49.30*/("""[1]"""),format.raw/*49.33*/("""{"""),format.raw/*49.34*/("""\bbox[yellow]"""),format.raw/*49.47*/("""{"""),format.raw/*49.48*/("""#1"""),format.raw/*49.50*/("""}"""),format.raw/*49.51*/("""}"""),format.raw/*49.52*/("""

      """),format.raw/*51.7*/("""\newcommand"""),format.raw/*51.18*/("""{"""),format.raw/*51.19*/("""\Int"""),format.raw/*51.23*/("""}"""),format.raw/*51.24*/("""{"""),format.raw/*51.25*/("""\mathsf"""),format.raw/*51.32*/("""{"""),format.raw/*51.33*/("""Int"""),format.raw/*51.36*/("""}"""),format.raw/*51.37*/("""}"""),format.raw/*51.38*/("""
      """),format.raw/*52.7*/("""\newcommand"""),format.raw/*52.18*/("""{"""),format.raw/*52.19*/("""\Boolean"""),format.raw/*52.28*/("""}"""),format.raw/*52.29*/("""{"""),format.raw/*52.30*/("""\mathsf"""),format.raw/*52.37*/("""{"""),format.raw/*52.38*/("""Bool"""),format.raw/*52.42*/("""}"""),format.raw/*52.43*/("""}"""),format.raw/*52.44*/("""
      """),format.raw/*53.7*/("""\newcommand"""),format.raw/*53.18*/("""{"""),format.raw/*53.19*/("""\Bool"""),format.raw/*53.24*/("""}"""),format.raw/*53.25*/("""{"""),format.raw/*53.26*/("""\mathsf"""),format.raw/*53.33*/("""{"""),format.raw/*53.34*/("""Bool"""),format.raw/*53.38*/("""}"""),format.raw/*53.39*/("""}"""),format.raw/*53.40*/("""
      """),format.raw/*54.7*/("""\newcommand"""),format.raw/*54.18*/("""{"""),format.raw/*54.19*/("""\Unit"""),format.raw/*54.24*/("""}"""),format.raw/*54.25*/("""{"""),format.raw/*54.26*/("""\mathsf"""),format.raw/*54.33*/("""{"""),format.raw/*54.34*/("""Unit"""),format.raw/*54.38*/("""}"""),format.raw/*54.39*/("""}"""),format.raw/*54.40*/("""
      """),format.raw/*55.7*/("""\newcommand"""),format.raw/*55.18*/("""{"""),format.raw/*55.19*/("""\?"""),format.raw/*55.22*/("""}"""),format.raw/*55.23*/("""{"""),format.raw/*55.24*/("""\mathsf"""),format.raw/*55.31*/("""{"""),format.raw/*55.32*/("""?"""),format.raw/*55.35*/("""}"""),format.raw/*55.36*/("""}"""),format.raw/*55.37*/("""
      """),format.raw/*56.7*/("""\newcommand"""),format.raw/*56.18*/("""{"""),format.raw/*56.19*/("""\Ref"""),format.raw/*56.23*/("""}"""),format.raw/*56.24*/("""[1]"""),format.raw/*56.27*/("""{"""),format.raw/*56.28*/("""\mathsf"""),format.raw/*56.35*/("""{"""),format.raw/*56.36*/("""Ref"""),format.raw/*56.39*/("""}"""),format.raw/*56.40*/("""~#1"""),format.raw/*56.44*/("""}"""),format.raw/*56.45*/("""
      """),format.raw/*57.7*/("""\newcommand"""),format.raw/*57.18*/("""{"""),format.raw/*57.19*/("""\Refl"""),format.raw/*57.24*/("""}"""),format.raw/*57.25*/("""[2]"""),format.raw/*57.28*/("""{"""),format.raw/*57.29*/("""\mathsf"""),format.raw/*57.36*/("""{"""),format.raw/*57.37*/("""Ref"""),format.raw/*57.40*/("""}"""),format.raw/*57.41*/("""_"""),format.raw/*57.42*/("""{"""),format.raw/*57.43*/("""#1"""),format.raw/*57.45*/("""}"""),format.raw/*57.46*/("""~#2"""),format.raw/*57.50*/("""}"""),format.raw/*57.51*/("""
      
      """),format.raw/*59.7*/("""\newcommand"""),format.raw/*59.18*/("""{"""),format.raw/*59.19*/("""\true"""),format.raw/*59.24*/("""}"""),format.raw/*59.25*/("""{"""),format.raw/*59.26*/("""\mathsf"""),format.raw/*59.33*/("""{"""),format.raw/*59.34*/("""true"""),format.raw/*59.38*/("""}"""),format.raw/*59.39*/("""}"""),format.raw/*59.40*/("""
      """),format.raw/*60.7*/("""\newcommand"""),format.raw/*60.18*/("""{"""),format.raw/*60.19*/("""\false"""),format.raw/*60.25*/("""}"""),format.raw/*60.26*/("""{"""),format.raw/*60.27*/("""\mathsf"""),format.raw/*60.34*/("""{"""),format.raw/*60.35*/("""false"""),format.raw/*60.40*/("""}"""),format.raw/*60.41*/("""}"""),format.raw/*60.42*/("""
      """),format.raw/*61.7*/("""\newcommand"""),format.raw/*61.18*/("""{"""),format.raw/*61.19*/("""\reff"""),format.raw/*61.24*/("""}"""),format.raw/*61.25*/("""{"""),format.raw/*61.26*/("""{"""),format.raw/*61.27*/("""\mathsf"""),format.raw/*61.34*/("""{"""),format.raw/*61.35*/("""ref"""),format.raw/*61.38*/("""}"""),format.raw/*61.39*/("""~"""),format.raw/*61.40*/("""}"""),format.raw/*61.41*/("""}"""),format.raw/*61.42*/("""
      """),format.raw/*62.7*/("""\newcommand"""),format.raw/*62.18*/("""{"""),format.raw/*62.19*/("""\fst"""),format.raw/*62.23*/("""}"""),format.raw/*62.24*/("""{"""),format.raw/*62.25*/("""{"""),format.raw/*62.26*/("""\mathsf"""),format.raw/*62.33*/("""{"""),format.raw/*62.34*/("""fst"""),format.raw/*62.37*/("""}"""),format.raw/*62.38*/("""}"""),format.raw/*62.39*/("""}"""),format.raw/*62.40*/("""
      """),format.raw/*63.7*/("""\newcommand"""),format.raw/*63.18*/("""{"""),format.raw/*63.19*/("""\snd"""),format.raw/*63.23*/("""}"""),format.raw/*63.24*/("""{"""),format.raw/*63.25*/("""{"""),format.raw/*63.26*/("""\mathsf"""),format.raw/*63.33*/("""{"""),format.raw/*63.34*/("""snd"""),format.raw/*63.37*/("""}"""),format.raw/*63.38*/("""}"""),format.raw/*63.39*/("""}"""),format.raw/*63.40*/("""
      """),format.raw/*64.7*/("""\newcommand"""),format.raw/*64.18*/("""{"""),format.raw/*64.19*/("""\prot"""),format.raw/*64.24*/("""}"""),format.raw/*64.25*/("""[6]"""),format.raw/*64.28*/("""{"""),format.raw/*64.29*/("""{"""),format.raw/*64.30*/("""\mathsf"""),format.raw/*64.37*/("""{"""),format.raw/*64.38*/("""prot"""),format.raw/*64.42*/("""}"""),format.raw/*64.43*/("""^"""),format.raw/*64.44*/("""{"""),format.raw/*64.45*/("""{"""),format.raw/*64.46*/("""#5,#2,#3"""),format.raw/*64.54*/("""}"""),format.raw/*64.55*/("""}"""),format.raw/*64.56*/("""_"""),format.raw/*64.57*/("""{"""),format.raw/*64.58*/("""#6,#1"""),format.raw/*64.63*/("""}"""),format.raw/*64.64*/(""" """),format.raw/*64.65*/("""#4"""),format.raw/*64.67*/("""}"""),format.raw/*64.68*/("""}"""),format.raw/*64.69*/("""
      """),format.raw/*65.7*/("""\newcommand"""),format.raw/*65.18*/("""{"""),format.raw/*65.19*/("""\ite"""),format.raw/*65.23*/("""}"""),format.raw/*65.24*/("""[3]"""),format.raw/*65.27*/("""{"""),format.raw/*65.28*/("""\mathsf"""),format.raw/*65.35*/("""{"""),format.raw/*65.36*/("""if"""),format.raw/*65.38*/("""}"""),format.raw/*65.39*/(""" """),format.raw/*65.40*/("""~#1~ \mathsf"""),format.raw/*65.52*/("""{"""),format.raw/*65.53*/("""then"""),format.raw/*65.57*/("""}"""),format.raw/*65.58*/(""" """),format.raw/*65.59*/("""~#2 ~\mathsf"""),format.raw/*65.71*/("""{"""),format.raw/*65.72*/("""else"""),format.raw/*65.76*/("""}"""),format.raw/*65.77*/("""~ #3"""),format.raw/*65.81*/("""}"""),format.raw/*65.82*/("""
      """),format.raw/*66.7*/("""\newcommand"""),format.raw/*66.18*/("""{"""),format.raw/*66.19*/("""\TermT"""),format.raw/*66.25*/("""}"""),format.raw/*66.26*/("""[1]"""),format.raw/*66.29*/("""{"""),format.raw/*66.30*/("""{"""),format.raw/*66.31*/("""\color"""),format.raw/*66.37*/("""{"""),format.raw/*66.38*/("""kvd"""),format.raw/*66.41*/("""}"""),format.raw/*66.42*/(""" """),format.raw/*66.43*/("""#1"""),format.raw/*66.45*/("""}"""),format.raw/*66.46*/("""}"""),format.raw/*66.47*/("""
      """),format.raw/*67.7*/("""\newcommand"""),format.raw/*67.18*/("""{"""),format.raw/*67.19*/("""\oblset"""),format.raw/*67.26*/("""}"""),format.raw/*67.27*/("""[1]"""),format.raw/*67.30*/("""{"""),format.raw/*67.31*/("""\textsf"""),format.raw/*67.38*/("""{"""),format.raw/*67.39*/("""#1"""),format.raw/*67.41*/("""}"""),format.raw/*67.42*/("""}"""),format.raw/*67.43*/("""
      """),format.raw/*68.7*/("""\newcommand"""),format.raw/*68.18*/("""{"""),format.raw/*68.19*/("""\ljoin"""),format.raw/*68.25*/("""}"""),format.raw/*68.26*/("""{"""),format.raw/*68.27*/("""\style"""),format.raw/*68.33*/("""{"""),format.raw/*68.34*/("""display: inline-block; margin-top:3px; transform:rotate(-0.25turn);"""),format.raw/*68.102*/("""}"""),format.raw/*68.103*/("""{"""),format.raw/*68.104*/("""\prec"""),format.raw/*68.109*/("""}"""),format.raw/*68.110*/("""}"""),format.raw/*68.111*/("""
      """),format.raw/*69.7*/("""\newcommand"""),format.raw/*69.18*/("""{"""),format.raw/*69.19*/("""\lmeet"""),format.raw/*69.25*/("""}"""),format.raw/*69.26*/("""{"""),format.raw/*69.27*/("""\style"""),format.raw/*69.33*/("""{"""),format.raw/*69.34*/("""display: inline-block; transform:rotate(0.25turn);"""),format.raw/*69.84*/("""}"""),format.raw/*69.85*/("""{"""),format.raw/*69.86*/("""\prec"""),format.raw/*69.91*/("""}"""),format.raw/*69.92*/("""}"""),format.raw/*69.93*/("""
      """),format.raw/*70.7*/("""\newcommand"""),format.raw/*70.18*/("""{"""),format.raw/*70.19*/("""\cjoin"""),format.raw/*70.25*/("""}"""),format.raw/*70.26*/("""{"""),format.raw/*70.27*/("""\widetilde"""),format.raw/*70.37*/("""{"""),format.raw/*70.38*/("""\ljoin"""),format.raw/*70.44*/("""}"""),format.raw/*70.45*/("""}"""),format.raw/*70.46*/("""
      """),format.raw/*71.7*/("""\newcommand"""),format.raw/*71.18*/("""{"""),format.raw/*71.19*/("""\cmeet"""),format.raw/*71.25*/("""}"""),format.raw/*71.26*/("""{"""),format.raw/*71.27*/("""\widetilde"""),format.raw/*71.37*/("""{"""),format.raw/*71.38*/("""\lmeet"""),format.raw/*71.44*/("""}"""),format.raw/*71.45*/("""}"""),format.raw/*71.46*/("""
      """),format.raw/*72.7*/("""\newcommand"""),format.raw/*72.18*/("""{"""),format.raw/*72.19*/("""\gsum"""),format.raw/*72.24*/("""}"""),format.raw/*72.25*/("""{"""),format.raw/*72.26*/("""\oplus"""),format.raw/*72.32*/("""}"""),format.raw/*72.33*/("""
      """),format.raw/*73.7*/("""\newcommand"""),format.raw/*73.18*/("""{"""),format.raw/*73.19*/("""\evidence"""),format.raw/*73.28*/("""}"""),format.raw/*73.29*/("""[1]"""),format.raw/*73.32*/("""{"""),format.raw/*73.33*/("""\style"""),format.raw/*73.39*/("""{"""),format.raw/*73.40*/("""font-size:80%;opacity: 0.8"""),format.raw/*73.66*/("""}"""),format.raw/*73.67*/("""{"""),format.raw/*73.68*/("""\color"""),format.raw/*73.74*/("""{"""),format.raw/*73.75*/("""lcoeff"""),format.raw/*73.81*/("""}"""),format.raw/*73.82*/(""" """),format.raw/*73.83*/("""\langle#1\rangle"""),format.raw/*73.99*/("""}"""),format.raw/*73.100*/("""~"""),format.raw/*73.101*/("""}"""),format.raw/*73.102*/("""
      """),format.raw/*74.7*/("""\newcommand"""),format.raw/*74.18*/("""{"""),format.raw/*74.19*/("""\evidencee"""),format.raw/*74.29*/("""}"""),format.raw/*74.30*/("""[1]"""),format.raw/*74.33*/("""{"""),format.raw/*74.34*/("""\style"""),format.raw/*74.40*/("""{"""),format.raw/*74.41*/("""font-size:80%;opacity: 0.8"""),format.raw/*74.67*/("""}"""),format.raw/*74.68*/("""{"""),format.raw/*74.69*/("""\color"""),format.raw/*74.75*/("""{"""),format.raw/*74.76*/("""lcoeff"""),format.raw/*74.82*/("""}"""),format.raw/*74.83*/(""" """),format.raw/*74.84*/("""\"""),format.raw/*74.85*/("""{"""),format.raw/*74.86*/("""#1\"""),format.raw/*74.90*/("""}"""),format.raw/*74.91*/("""}"""),format.raw/*74.92*/("""~"""),format.raw/*74.93*/("""}"""),format.raw/*74.94*/("""
      """),format.raw/*75.7*/("""\newcommand"""),format.raw/*75.18*/("""{"""),format.raw/*75.19*/("""\evidencees"""),format.raw/*75.31*/("""}"""),format.raw/*75.32*/("""[2]"""),format.raw/*75.35*/("""{"""),format.raw/*75.36*/("""\style"""),format.raw/*75.42*/("""{"""),format.raw/*75.43*/("""font-size:80%;opacity: 0.8"""),format.raw/*75.69*/("""}"""),format.raw/*75.70*/("""{"""),format.raw/*75.71*/("""\color"""),format.raw/*75.77*/("""{"""),format.raw/*75.78*/("""lcoeff"""),format.raw/*75.84*/("""}"""),format.raw/*75.85*/(""" """),format.raw/*75.86*/("""\langle#1\rangle^"""),format.raw/*75.103*/("""{"""),format.raw/*75.104*/("""#2"""),format.raw/*75.106*/("""}"""),format.raw/*75.107*/("""}"""),format.raw/*75.108*/("""~"""),format.raw/*75.109*/("""}"""),format.raw/*75.110*/("""
      """),format.raw/*76.7*/("""\newcommand"""),format.raw/*76.18*/("""{"""),format.raw/*76.19*/("""\evidenceeu"""),format.raw/*76.30*/("""}"""),format.raw/*76.31*/("""[2]"""),format.raw/*76.34*/("""{"""),format.raw/*76.35*/("""\style"""),format.raw/*76.41*/("""{"""),format.raw/*76.42*/("""font-size:80%;opacity: 0.8"""),format.raw/*76.68*/("""}"""),format.raw/*76.69*/("""{"""),format.raw/*76.70*/("""\color"""),format.raw/*76.76*/("""{"""),format.raw/*76.77*/("""lcoeff"""),format.raw/*76.83*/("""}"""),format.raw/*76.84*/(""" """),format.raw/*76.85*/("""{"""),format.raw/*76.86*/("""}"""),format.raw/*76.87*/("""^"""),format.raw/*76.88*/("""{"""),format.raw/*76.89*/("""#2"""),format.raw/*76.91*/("""}"""),format.raw/*76.92*/("""\langle#1\rangle"""),format.raw/*76.109*/("""}"""),format.raw/*76.110*/("""~"""),format.raw/*76.111*/("""}"""),format.raw/*76.112*/("""
      """),format.raw/*77.7*/("""\newcommand"""),format.raw/*77.18*/("""{"""),format.raw/*77.19*/("""\evidenceesu"""),format.raw/*77.31*/("""}"""),format.raw/*77.32*/("""[3]"""),format.raw/*77.35*/("""{"""),format.raw/*77.36*/("""\style"""),format.raw/*77.42*/("""{"""),format.raw/*77.43*/("""font-size:80%;opacity: 0.8"""),format.raw/*77.69*/("""}"""),format.raw/*77.70*/("""{"""),format.raw/*77.71*/("""\color"""),format.raw/*77.77*/("""{"""),format.raw/*77.78*/("""lcoeff"""),format.raw/*77.84*/("""}"""),format.raw/*77.85*/(""" """),format.raw/*77.86*/("""{"""),format.raw/*77.87*/("""}"""),format.raw/*77.88*/("""^"""),format.raw/*77.89*/("""{"""),format.raw/*77.90*/("""#3"""),format.raw/*77.92*/("""}"""),format.raw/*77.93*/("""\langle#1\rangle^"""),format.raw/*77.110*/("""{"""),format.raw/*77.111*/("""#2"""),format.raw/*77.113*/("""}"""),format.raw/*77.114*/("""}"""),format.raw/*77.115*/("""~"""),format.raw/*77.116*/("""}"""),format.raw/*77.117*/("""

      """),format.raw/*79.7*/("""\newcommand"""),format.raw/*79.18*/("""{"""),format.raw/*79.19*/("""\sub"""),format.raw/*79.23*/("""}"""),format.raw/*79.24*/("""{"""),format.raw/*79.25*/("""<:"""),format.raw/*79.27*/("""}"""),format.raw/*79.28*/("""
      """),format.raw/*80.7*/("""\newcommand"""),format.raw/*80.18*/("""{"""),format.raw/*80.19*/("""\csub"""),format.raw/*80.24*/("""}"""),format.raw/*80.25*/("""{"""),format.raw/*80.26*/("""\widetilde"""),format.raw/*80.36*/("""{"""),format.raw/*80.37*/("""\sub"""),format.raw/*80.41*/("""}"""),format.raw/*80.42*/("""}"""),format.raw/*80.43*/("""
      """),format.raw/*81.7*/("""\newcommand"""),format.raw/*81.18*/("""{"""),format.raw/*81.19*/("""\subl"""),format.raw/*81.24*/("""}"""),format.raw/*81.25*/("""{"""),format.raw/*81.26*/("""\preccurlyeq"""),format.raw/*81.38*/("""}"""),format.raw/*81.39*/("""
      """),format.raw/*82.7*/("""\newcommand"""),format.raw/*82.18*/("""{"""),format.raw/*82.19*/("""\csubl"""),format.raw/*82.25*/("""}"""),format.raw/*82.26*/("""{"""),format.raw/*82.27*/("""\widetilde"""),format.raw/*82.37*/("""{"""),format.raw/*82.38*/("""\subl"""),format.raw/*82.43*/("""}"""),format.raw/*82.44*/("""}"""),format.raw/*82.45*/("""
      """),format.raw/*83.7*/("""\newcommand"""),format.raw/*83.18*/("""{"""),format.raw/*83.19*/("""\vunit"""),format.raw/*83.25*/("""}"""),format.raw/*83.26*/("""{"""),format.raw/*83.27*/("""\mathsf"""),format.raw/*83.34*/("""{"""),format.raw/*83.35*/("""unit"""),format.raw/*83.39*/("""}"""),format.raw/*83.40*/("""}"""),format.raw/*83.41*/("""

    """),format.raw/*85.5*/("""\]
  </div>

  <div id="app"></div>

  <!-- This script adds the Roboto font to our project. For more detail go to this site:  http://www.google.com/fonts#UsePlace:use/Collection:Roboto:400,300,500 -->
  <script>
    var WebFontConfig = """),format.raw/*91.24*/("""{"""),format.raw/*91.25*/("""
      """),format.raw/*92.7*/("""google: """),format.raw/*92.15*/("""{"""),format.raw/*92.16*/(""" """),format.raw/*92.17*/("""families: [ 'Roboto:400,300,500:latin' ] """),format.raw/*92.58*/("""}"""),format.raw/*92.59*/("""
    """),format.raw/*93.5*/("""}"""),format.raw/*93.6*/(""";
    (function() """),format.raw/*94.17*/("""{"""),format.raw/*94.18*/("""
      """),format.raw/*95.7*/("""var wf = document.createElement('script');
      wf.src = ('https:' == document.location.protocol ? 'https' : 'http') +
      '://ajax.googleapis.com/ajax/libs/webfont/1/webfont.js';
      wf.type = 'text/javascript';
      wf.async = 'true';
      var s = document.getElementsByTagName('script')[0];
      s.parentNode.insertBefore(wf, s);
    """),format.raw/*101.5*/("""}"""),format.raw/*101.6*/(""")();
  </script>
  """),_display_(if(prod == 1)/*102.30*/ {_display_(Seq[Any](format.raw/*102.32*/("""
    """),format.raw/*103.5*/("""<script src=""""),_display_(routes.Assets.versioned("javascripts/app.js?v=" + v)),format.raw/*103.84*/(""""></script>
  """)))}/*104.5*/else/*104.10*/{_display_(Seq[Any](format.raw/*104.11*/("""
    """),_display_(()),format.raw("""
    """),format.raw/*106.5*/("""<script src="http://localhost:3000/app.js"></script>
  """)))}),format.raw/*107.4*/("""

"""),format.raw/*109.1*/("""</body>

</html>"""))}
    }
    
  }

  // Entry point required by Template2. It forwards to apply unchanged, so its output is always
  // identical to apply(prod, v).
  def render(prod:Int,v:String): play.twirl.api.HtmlFormat.Appendable = apply(prod,v)

  // Function value for callers that need the template as a plain (Int, String) => Appendable.
  // Calling index.f(1, "42") gives the same result as index(1, "42").
  def f:((Int,String) => play.twirl.api.HtmlFormat.Appendable) = (prod,v) => apply(prod,v)

  // Returns this same singleton object, typed as its own singleton type.
  def ref: this.type = this

}
