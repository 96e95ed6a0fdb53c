-- Delivers the messages of the server stand-in (stubs/server/Server.java), which tells users of case and task
-- steps as the app's server does: it POSTs a <message/> stanza (with its "from") to http://127.0.0.1:5280/wq_send.
local xml = require "util.xml";

module:depends("http");
module:provides("http", {
	route = {
		["POST"] = function (event)
			local stanza = xml.parse(event.request.body);
			if not stanza or stanza.name ~= "message" then
				return 400;
			end
			module:send(stanza);
			return 200;
		end;
	};
});
