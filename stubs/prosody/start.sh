#!/bin/sh
# Starts Debian's prosody as the app's IM server: writes the config into $WQ_PROSODY_DIR (default
# /tmp/wq-prosody), makes a self-signed certificate for wq.com in its certs folder with a truststore.p12 (password
# changeit) that holds it, creates an XMPP account for every account of stubs/server/data.json (user id, plain
# password) and starts prosody in the background (in the foreground mode -F, i.e. not daemonized); prints its
# process id. Stop it with: kill <pid>
# The server stand-in keeps the accounts in step later (register, new password, write-off) through the same config.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${WQ_PROSODY_DIR:-/tmp/wq-prosody}
DATA=${1:-$HERE/../server/data.json}
rm -rf "$DIR/data"
mkdir -p "$DIR/data" "$DIR/certs"
openssl req -x509 -newkey ec -pkeyopt ec_paramgen_curve:P-256 -nodes -days 3650 -subj /CN=wq.com \
	-addext subjectAltName=DNS:wq.com -keyout "$DIR/certs/wq.com.key" -out "$DIR/certs/wq.com.crt" 2>/dev/null
rm -f "$DIR/certs/truststore.p12"
keytool -importcert -noprompt -alias wq.com -file "$DIR/certs/wq.com.crt" -keystore "$DIR/certs/truststore.p12" \
	-storepass changeit >/dev/null 2>&1
sed -e "s#@DIR@#$DIR#g" -e "s#@HERE@#$HERE#g" "$HERE/prosody.cfg.lua" > "$DIR/prosody.cfg.lua"
lua5.4 "$HERE/accounts.lua" "$DATA" | while read -r uid pwd; do
	prosodyctl --config "$DIR/prosody.cfg.lua" register "$uid" wq.com "$pwd"
done
prosody --config "$DIR/prosody.cfg.lua" -F >>"$DIR/prosody.log" 2>&1 &
echo $!
