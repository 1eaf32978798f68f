#!/usr/bin/env bash
# Quick compile check for development: makes R and compiles main + stubs into a private temp dir,
# so several people can check at once without touching target/. Errors go to stdout.
set -uo pipefail
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
W=$(mktemp -d)
FW=/usr/share/android-framework-res/framework-res.apk
res_args=(); pkgs=com.gallelio
for d in target/aarx/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res"); pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$W/r" "$W/out"
aapt package -f -m --auto-add-overlay -J "$W/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$FW" --extra-packages "$pkgs" || { echo "AAPT FAILED"; rm -rf "$W"; exit 1; }
find src/main/java stubs/src "$W/r" -name '*.java' > "$W/files"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$W/out" -cp "target/classes:$(cat target/cp.txt)" @"$W/files" 2>&1 | grep -v '^Note:'
rm -rf "$W"
