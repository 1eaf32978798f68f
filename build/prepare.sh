#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes R with aapt, points Robolectric
# at the resources, and writes the hosts file and TLS keystore that route the app's hosts to the
# backend stand-in (stubs/server).
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-$PWD/target}"
IP="${2:-127.0.0.1}"
mkdir -p "$T/classes" "$T/test-libs" "$T/generated-sources/r" "$T/aarx"
FW=/usr/share/android-framework-res/framework-res.apk

res_args=()
pkgs="com.gallelio"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aarx/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    case "$name" in monitor|espresso-idling-resource) dest="$T/test-libs" ;; *) dest="$T/classes" ;; esac
    [ -f "$dir/classes.jar" ] && (cd "$dest" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I "$FW" -F "$T/resources.ap_" --extra-packages "$pkgs"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.weldaro.lum
PROPS

# The app's hosts all resolve to this machine, where the backend stand-in listens.
hosts=$(grep -v '^#' stubs/server/hosts | grep -v '^$')
printf "$IP %s\n" $hosts > "$T/hosts"
if [ ! -f "$T/stub.jks" ] || [ stubs/server/hosts -nt "$T/stub.jks" ]; then
  rm -f "$T/stub.jks"
  san=$(printf 'dns:%s,' $hosts); san=${san%,}
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext "SAN=$san" -keystore "$T/stub.jks" -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
fi
