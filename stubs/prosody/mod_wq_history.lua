-- Hands each chat message that prosody delivers on the host to the server stand-in (POST /app/message/archive,
-- its XML in "message"), which keeps them as the chat history that the app fetches from /message/gethistory.
local http = require "net.http";

local function archive(event)
	local stanza = event.stanza;
	if stanza.attr.type == "chat" and stanza:get_child("body") then
		http.request("http://127.0.0.1/app/message/archive",
			{ body = http.formencode({ message = tostring(stanza) }) }, function () end);
	end
end

module:hook("message/bare", archive, 1);
module:hook("message/full", archive, 1);
