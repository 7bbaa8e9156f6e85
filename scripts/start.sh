#!/usr/bin/env bash
# Starts the app: the stand-in school server, then MyApplication and the LAUNCHER activity under
# Robolectric (src/test/java/.../AppStart.java); prints the texts of the screen the app reaches.
set -e
cd "$(dirname "$0")/.."
mvn -B -q -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
