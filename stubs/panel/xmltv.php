<?xml version="1.0" encoding="UTF-8"?>
<!-- Panel stand-in: the account's XMLTV guide, served as it is by Python's http.server (see README). -->
<tv>
  <channel id="news"><display-name>News</display-name></channel>
  <programme start="20261216060000 +0000" stop="20261216070000 +0000" channel="news">
    <title>Morning News</title><desc>The day's headlines.</desc></programme>
  <programme start="20261216070000 +0000" stop="20261216080000 +0000" channel="news">
    <title>Weather</title><desc>The forecast.</desc></programme>
</tv>
