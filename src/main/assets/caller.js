// The caller's data is one JSON object, {"name": ..., "number": ...}, shared by all pages.
function callerData(bridge) {
    try { return JSON.parse(bridge.getDataFromFile()) || {}; } catch (e) { return {}; }
}
// A bridge that throws (no picture stored) leaves the page's default picture in place.
function showPicture(bridge) {
    try { var src = bridge.getImage(); if (src) document.getElementById('picture').src = src; } catch (e) {}
}
