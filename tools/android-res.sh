#!/usr/bin/env bash
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#  1. explodes the AARs that maven-dependency-plugin copied into target/aars/{main,test}
#     (main: classes.jar -> target/classes, test: classes.jar -> target/test-classes),
#  2. compiles src/main/res + every AAR's res with Debian's aapt against framework-res.apk,
#     writing R.java for the app, for every AAR package and for the extra packages,
#     and the resources apk (target/resources.ap_),
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
# Usage: android-res.sh BASEDIR BUILD_DIR JAVA_HOME APP_PACKAGE EXTRA_PACKAGES(colon-separated, may be empty)
set -euo pipefail

BASEDIR=$1
TARGET=$2
JDK=$3
APP_PACKAGE=$4
EXTRA_PACKAGES=${5:-}

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR="$JDK/bin/jar"

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
CLASSES="$TARGET/classes"
TEST_CLASSES="$TARGET/test-classes"

mkdir -p "$TARGET/aar" "$CLASSES" "$TEST_CLASSES"

# explode DIR_OF_AARS CLASSES_OUT -> prints the exploded dirs
explode() {
  local from=$1 out=$2 aar name dest lib
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dest="$TARGET/aar/$name"
    if [ ! -f "$dest/.exploded" ] || [ "$aar" -nt "$dest/.exploded" ]; then
      rm -rf "$dest"
      mkdir -p "$dest"
      (cd "$dest" && "$JAR" xf "$aar")
      touch "$dest/.exploded"
    fi
    if [ -f "$dest/classes.jar" ]; then
      (cd "$out" && "$JAR" xf "$dest/classes.jar")
    fi
    for lib in "$dest"/libs/*.jar; do
      [ -e "$lib" ] || continue
      (cd "$out" && "$JAR" xf "$lib")
    done
    echo "$dest"
  done
}

explode "$TARGET/aars/main" "$CLASSES" > "$TARGET/aar/main-aars.txt"
mapfile -t MAIN_AARS < "$TARGET/aar/main-aars.txt"
# aars/test holds every AAR of the test class path: keep only the test-only ones
for aar in "$TARGET/aars/test"/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$TARGET/aars/main/$(basename "$aar")" ] && rm -f "$aar"
done
explode "$TARGET/aars/test" "$TEST_CLASSES" >/dev/null
# copy-dependencies never deletes: start from an empty aars/ next build, so a changed version leaves no stale AAR
rm -rf "$TARGET/aars"
# the MANIFEST.MF files of the unpacked jars are of no use
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

AAPT_ARGS=(package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  -J "$GEN"
  -F "$APK"
  -S "$RES")
PACKAGES=()
[ -n "$EXTRA_PACKAGES" ] && IFS=: read -r -a PACKAGES <<< "$EXTRA_PACKAGES"
for dest in "${MAIN_AARS[@]}"; do
  [ -d "$dest/res" ] && AAPT_ARGS+=(-S "$dest/res")
  if [ -f "$dest/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
  fi
done
[ -d "$ASSETS" ] && AAPT_ARGS+=(-A "$ASSETS")
if [ ${#PACKAGES[@]} -gt 0 ]; then
  AAPT_ARGS+=(--extra-packages "$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)")
fi

rm -rf "$GEN"
mkdir -p "$GEN"
echo "android-res.sh: $AAPT ${AAPT_ARGS[*]}" > "$TARGET/aapt-command.txt"
"$AAPT" "${AAPT_ARGS[@]}"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
