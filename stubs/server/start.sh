#!/bin/bash
# Starts the stand-in school server in the foreground (https 443, http 8098; prints "ready").
# Usage: bash stubs/server/start.sh [data.json] [outdir]   (defaults: stubs/server/seed.json, target/server)
# Login for tests: account 13800000001, password abc12345.
set -e
here="$(cd "$(dirname "$0")" && pwd)"
data="${1:-$here/seed.json}"
out="${2:-$here/../../target/server}"
if [ ! -f "$out/StubServer.class" ] || [ ! -f "$out/keystore.jks" ]; then bash "$here/prepare.sh" "$out"; fi
exec java -cp "$out" StubServer "$data"
