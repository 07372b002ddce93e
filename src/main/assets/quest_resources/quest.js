// Task page logic. Quest.type: 0 text answer, 1 QR code, 2 AR chest, 3 beacon.
// The page sets the fields and the callbacks (onComplete, onError, onQRCodeScan, runAR, findBeacon).
var Quest = {
    baseURL: "", type: 0, lang: "pl", task_id: 0, required: false, attachment: "", mediaName: "", data: [],
    given: "",
    init: function () {
        var quiz = $("#quiz");
        if (Quest.type == 0) {
            if (Quest.mediaName) $("#media").append($("<img>").attr("src", Quest.baseURL + Quest.mediaName));
            quiz.append("<input id='answer' type='text'/> <button id='check'>OK</button>");
            $("#check").click(function () {
                Quest.given = $.trim($("#answer").val());
                var ok = $.grep([].concat(Quest.data), function (a) {
                    return String(a).toLowerCase() == Quest.given.toLowerCase();
                }).length > 0;
                ok ? Quest.onComplete() : Quest.onError();
            });
        } else {
            var actions = [Quest.onQRCodeScan, Quest.runAR, Quest.findBeacon];
            quiz.append("<button id='action'>Start</button>");
            $("#action").click(function () { actions[Quest.type - 1](); });
        }
    },
    answers: function () { return Quest.given; },
    finalize: function () { $("#quiz input, #quiz button").prop("disabled", true); },
    result: function (ok) { $("#quiz").append($("<p class='result'>").text(ok ? "\u2714" : "\u2718")); },
    onQRCodeScanResult: function (ok) { Quest.result(ok); },
    onARResolved: function () { Quest.result(true); },
    onBeaconFindResult: function (ok) { Quest.result(ok); }
};
