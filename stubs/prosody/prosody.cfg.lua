-- Prosody config for the app's IM server (Debian's prosody 0.12). stubs/prosody/start.sh writes a copy with
-- @DIR@ (its working folder, /tmp/wq-prosody by default) and @HERE@ (this folder) filled in and starts it.
-- XMPP domain wq.com as the app uses it (IMSystem.DOMAIN), group chats at group.wq.com and organisation group
-- chats at org.wq.com (WQIMSystem's DISCUSSION_FLAG); rooms open at once, since the app joins them by presence
-- and never configures them. Plain passwords on 127.0.0.1:5222 only after STARTTLS, with the self-signed
-- certificate for wq.com that start.sh makes in @DIR@/certs (the tests trust it through its truststore.p12).

run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
plugin_paths = { "@HERE@" }
log = { info = "@DIR@/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
s2s_ports = { }
ssl = { certificate = "@DIR@/certs/wq.com.crt"; key = "@DIR@/certs/wq.com.key" }
authentication = "internal_plain"
storage = "internal"
allow_registration = false
-- the server stand-in hands its messages to mod_wq_send here
http_ports = { 5280 }
http_interfaces = { "127.0.0.1" }
https_ports = { }
http_default_host = "wq.com"

modules_enabled = {
	"roster"; "saslauth"; "disco"; "ping"; "presence"; "message"; "iq";
	"private"; "vcard"; "offline"; "posix"; "tls";
	"wq_keepalive"; "wq_send";
}
modules_disabled = { "s2s"; "smacks" }

VirtualHost "wq.com"

Component "group.wq.com" "muc"
	restrict_room_creation = false
	muc_room_locking = false

Component "org.wq.com" "muc"
	restrict_room_creation = false
	muc_room_locking = false
