// The page's front end: a form that posts the program to /run, and the steps that come back.
(function () {
  var steps = 20;
  var fromStep = 0;

  document.getElementById('app').innerHTML =
    '<div class="row"><div class="col-xs-12">' +
    '<textarea id="program" rows="4" cols="80">(\\x:Int. x + 1) 2</textarea>' +
    '</div></div>' +
    '<div class="row"><div class="col-xs-12">' +
    '<select id="substitutionMode">' +
    '<option value="1">Substitution</option><option value="2">Explicit environment</option>' +
    '</select> ' +
    '<label><input type="checkbox" id="hideTypes"> Hide types</label> ' +
    '<label><input type="checkbox" id="hideEvidences"> Hide evidences</label> ' +
    '<button id="run">Run</button> <button id="more" style="display:none">More</button>' +
    '</div></div>' +
    '<div id="error"></div>' +
    '<ol id="configurations"></ol>';

  function byId(id) {
    return document.getElementById(id);
  }

  function run() {
    var request = new XMLHttpRequest();
    request.open('POST', '/run');
    request.setRequestHeader('Content-Type', 'application/json');
    request.onload = function () {
      show(JSON.parse(request.responseText));
    };
    request.send(JSON.stringify({
      program: byId('program').value,
      substitutionMode: Number(byId('substitutionMode').value),
      hideTypes: byId('hideTypes').checked,
      hideEvidences: byId('hideEvidences').checked,
      steps: steps,
      fromStep: fromStep
    }));
  }

  // Each run answers with every configuration from the start, so the list is drawn anew.
  function show(result) {
    var list = byId('configurations');
    list.innerHTML = '';
    result.configurations.forEach(function (c) {
      var item = document.createElement('li');
      var text = '\\[' + c.term + '\\]';
      if (c.env !== '[]') text += ' \\(' + c.env + '\\)';
      if (c.lenv !== '') text += ' \\(' + c.lenv + '\\)';
      item.textContent = text;
      list.appendChild(item);
    });
    byId('error').textContent = result.error || '';
    byId('more').style.display = result.finished ? 'none' : '';
    if (window.MathJax) MathJax.Hub.Queue(['Typeset', MathJax.Hub, list]);
  }

  byId('run').onclick = function () {
    fromStep = 0;
    run();
  };

  byId('more').onclick = function () {
    fromStep += steps;
    run();
  };
})();
