#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks each library AAR that
# maven-dependency-plugin copied to target/aars, puts its classes on the class path,
# and has Debian's aapt build R and the resource package from src/main/res and the AARs' res/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-unpacked
resdirs=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  # androidx.test:monitor is needed by the tests only
  case "$name" in monitor-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.extracted" ]; then
    unzip -qq -o "$dir/classes.jar" -d "$dest" && touch "$dir/.extracted"
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
