#!/usr/bin/env bash
# Android glue for a plain Maven build (no Gradle, no Android SDK). Run by exec-maven-plugin
# at generate-sources; Maven itself resolves the AARs (dependency:build-classpath, includeTypes=aar)
# and writes their local-repository paths to target/aars/{main,test}.classpath. This script:
#   1. unpacks each AAR to target/aars/<kind>/<name>/ and rewrites the few aapt2-only
#      constructs in res/values*/ that aapt v1 rejects;
#   2. explodes each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#      target/test-classes (test-only AARs such as androidx.test:monitor), so kotlinc,
#      javac and surefire all see them through the ordinary output directories;
#   3. runs aapt v1 over src/main/res + every AAR's res/ -> R.java for the app package and
#      each library package (-J) and a resources apk (-F) that Robolectric loads
#      (see src/test/config/com/android/tools/test_config.properties).
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail

BASEDIR=$1          # ${project.basedir}
OUT=$2              # ${project.build.directory}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$OUT/generated-sources/aapt
APK=$OUT/app-resources.ap_

command -v "$AAPT" >/dev/null || { echo "ERROR: $AAPT not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "ERROR: unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "ERROR: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# AAR res/values are written for aapt2; rewrite what aapt v1 rejects:
#   <id name="x"/>                        -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#   <attr format=".." name="android:x"/>  -> <attr name="android:x"/>    ("Attribute "android:x" has already been defined")
aapt2_to_aapt1() {
  local f
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -E -i \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
}

# explode LISTFILE KIND CLASSES_DIR -> prints the unpacked AAR dirs, in Maven's classpath order
explode() {
  local list=$1 kind=$2 dest=$3 aar name dir j stamp
  mkdir -p "$dest/META-INF/aar-stamps"
  [ -f "$list" ] || return 0
  tr ':' '\n' < "$list" | while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$OUT/aars/$kind/$name
    stamp=$dest/META-INF/aar-stamps/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      aapt2_to_aapt1 "$dir"
      touch "$dir/.unpacked"
      rm -f "$stamp"
    fi
    if [ ! -f "$stamp" ]; then
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
      done
      rm -f "$dest/META-INF/MANIFEST.MF"
      touch "$stamp"
    fi
    echo "$dir"
  done
}

MAIN_AARS=$(explode "$OUT/aars/main.classpath" main "$OUT/classes")
explode "$OUT/aars/test.classpath" test "$OUT/test-classes" >/dev/null

# app res first: with several -S, aapt v1 gives the leftmost precedence (libraries are overlays)
args=(-S "$RES")
pkgs=()
for dir in $MAIN_AARS; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  # a library needs its own R class only if its code uses resources (non-empty R.txt)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # a package whose R.java the project writes by hand must not get a second one
    [ -f "$BASEDIR/src/main/java/${pkg//.//}/R.java" ] || pkgs+=("$pkg")
  fi
done
if [ -d "$ASSETS" ]; then args+=(-A "$ASSETS"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN" && mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$APK" --output-text-symbols "$OUT/aars"
