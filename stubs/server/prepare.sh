#!/bin/bash
# Prepares the stand-in school server: bash stubs/server/prepare.sh <outdir>
# Compiles the server into <outdir>, writes <outdir>/hosts (every host the app calls -> 127.0.0.1, for
# -Djdk.net.hosts.file) and <outdir>/keystore.jks + truststore.jks (password changeit, SAN = every host).
set -e
here="$(cd "$(dirname "$0")" && pwd)"
out="${1:-target/server}"
mkdir -p "$out"
src="$here/../../src/main/java"
javac -encoding UTF-8 -d "$out" "$here"/*.java
# hosts: every host named in the app's code, plus the download host of the data
hosts=$( (grep -rhoE "https?://[a-zA-Z0-9.-]+" "$src" "$here/../java" 2>/dev/null; grep -hoE "https?://[a-zA-Z0-9.-]+" "$here/seed.json") \
  | sed -E 's#https?://##' | sort -u)
for h in $hosts localhost; do echo "127.0.0.1 $h"; done > "$out/hosts.new"
# the certificate is made again only when the host list changed
if [ -f "$out/hosts" ] && cmp -s "$out/hosts.new" "$out/hosts" && [ -f "$out/truststore.jks" ]; then rm "$out/hosts.new"; else
  mv "$out/hosts.new" "$out/hosts"
  rm -f "$out/keystore.jks" "$out/truststore.jks" "$out/server.cer"
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore "$out/keystore.jks" -storetype JKS -storepass changeit -keypass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.learnapp.example" \
    -ext "san=${san%,},ip:127.0.0.1" -noprompt >/dev/null 2>&1
  keytool -exportcert -keystore "$out/keystore.jks" -storepass changeit -alias server -rfc -file "$out/server.cer" >/dev/null 2>&1
  keytool -importcert -keystore "$out/truststore.jks" -storetype JKS -storepass changeit -alias server \
    -file "$out/server.cer" -noprompt >/dev/null 2>&1
fi
echo "prepared $out"
