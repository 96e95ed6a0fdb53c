-- Prints "uid password" for each account of the server stand-in's data file (arg 1), with prosody's JSON reader.
package.path = "/usr/lib/prosody/?.lua;" .. package.path;
package.cpath = "/usr/lib/prosody/?.so;" .. package.cpath;
local json = require "util.json";
local f = assert(io.open(arg[1]));
for _, u in ipairs(json.decode(f:read("a")).users) do
	print(u.uid, u.password);
end
f:close();
