-- Answers the app's keep-alive stanza <p/> with <p/>; without a handler prosody closes the stream.
local st = require "util.stanza";

module:hook("p/bare", function (event)
	event.origin.send(st.stanza("p"));
	return true;
end);
