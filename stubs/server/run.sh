#!/bin/sh
# Stand-in for the app's servers: starts stubs/server/Server.java in the background, waits
# until it answers, and prints the JVM flags that point the app at it.
#   stubs/server/run.sh [Server args...]   start (log: target/stub-server.log, pid: target/stub-server.pid)
#   stubs/server/run.sh stop               stop the one started here
cd "$(dirname "$0")/../.." || exit 1
mkdir -p target
PID=target/stub-server.pid LOG=target/stub-server.log
if [ "$1" = stop ]; then
  [ -f $PID ] && kill "$(cat $PID)" 2>/dev/null; rm -f $PID; exit 0
fi
if [ -f $PID ] && kill -0 "$(cat $PID)" 2>/dev/null; then echo "stand-in already running (pid $(cat $PID))" >&2
else
  : > $LOG  # a previous run's "ready" line must not count
  java stubs/server/Server.java "$@" > $LOG 2>&1 &
  echo $! > $PID
  i=0
  until grep -q '^stand-in ready' $LOG 2>/dev/null; do
    if ! kill -0 "$(cat $PID)" 2>/dev/null || [ $i -ge 120 ]; then echo "stand-in did not start:" >&2; cat $LOG >&2; exit 1; fi
    sleep 0.5; i=$((i+1))
  done
  # it answers: one request through its own port
  if command -v curl >/dev/null; then curl -sf -o /dev/null http://127.0.0.1/quotes/17/market/excode.php || { echo "stand-in not answering" >&2; exit 1; }; fi
fi
echo "-Djdk.net.hosts.file=$PWD/target/stub-hosts -Djavax.net.ssl.trustStore=$PWD/target/stub-truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12"
