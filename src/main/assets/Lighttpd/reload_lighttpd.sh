# (Re)starts the AirView web server; $1 is the Lighttpd folder that holds lighttpd.conf.
# lighttpd is the device's program. The pid file lets the next run stop the server this one started.
DIR="$1"
if [ -f "$DIR/lighttpd.pid" ]; then
  kill "$(cat "$DIR/lighttpd.pid")" 2>/dev/null
  rm -f "$DIR/lighttpd.pid"
fi
mkdir -p "$DIR/www"
lighttpd -D -f "$DIR/lighttpd.conf" >/dev/null 2>&1 &
echo $! > "$DIR/lighttpd.pid"
