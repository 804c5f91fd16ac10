#!/usr/bin/env bash
# Test-only TLS material: a self-signed server key (SAN dns:service.example, dns:svc.service.example,
# dns:svc.example, ip:127.0.0.1)
# and a trust store holding its certificate, for -Djavax.net.ssl.trustStore.
# Usage: test-tls.sh OUT_DIR JAVA_HOME
set -euo pipefail
OUT=$1
KEYTOOL="$2/bin/keytool"
SAN="dns:service.example,dns:svc.service.example,dns:svc.example,ip:127.0.0.1"
# made again when the names above change
[ -f "$OUT/server.p12" ] && [ -f "$OUT/truststore.p12" ] && [ "$(cat "$OUT/san" 2>/dev/null)" = "$SAN" ] && exit 0
mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.crt"
LOG="$OUT/keytool.log"
{
  "$KEYTOOL" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=service.example" -ext "SAN=$SAN" \
    -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  "$KEYTOOL" -exportcert -rfc -alias server -keystore "$OUT/server.p12" -storetype PKCS12 \
    -storepass changeit -file "$OUT/server.crt"
  "$KEYTOOL" -importcert -noprompt -alias server -file "$OUT/server.crt" \
    -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit
} > "$LOG" 2>&1 || { cat "$LOG" >&2; exit 1; }
echo "$SAN" > "$OUT/san"
