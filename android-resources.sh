#!/usr/bin/env bash
# Puts the support library's AARs on the class paths and makes R and target/resources.ap_ with
# Debian's aapt. Called by the build (pom.xml, generate-sources) with framework-res.apk.
set -e
unpack() { # $1 folder of AARs, $2 classes folder
  for a in "$1"/*.aar; do
    d=${a%.aar}; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
mkdir -p target/classes target/test-classes target/generated-sources/r
unpack target/aar-main target/classes
unpack target/aar-test target/test-classes
res=()
for r in target/aar-main/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$1" -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.compat \
  -J target/generated-sources/r -F target/resources.ap_
