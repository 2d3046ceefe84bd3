#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, phase generate-sources).
#  1. unpacks every AAR that maven-dependency-plugin copied into $AAR_DIR/{main,test}-files/
#     and puts its classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test)
#  2. unpacks the PullToRefresh apklib into $APKLIB_DIR/pulltorefresh (its src/ is a source root)
#  3. runs aapt once: R.java for the app and for every library package with resources, and the
#     compiled resource APK that Robolectric loads
set -euo pipefail

: "${AAPT:?}" "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${AAR_DIR:?}" "${APKLIB_DIR:?}"
: "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${R_DIR:?}" "${RESOURCE_APK:?}"

command -v "$AAPT" >/dev/null || { echo "ERROR: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # extract ZIP/JAR/AAR $1 into directory $2
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

shopt -s nullglob
for scope in main test; do
  case $scope in main) dest=$CLASSES_DIR ;; test) dest=$TEST_CLASSES_DIR ;; esac
  rm -rf "$AAR_DIR/$scope"
  mkdir -p "$AAR_DIR/$scope" "$dest"
  for aar in "$AAR_DIR/$scope-files"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$AAR_DIR/$scope/$name"
    extract "$(readlink -f "$aar")" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$(readlink -f "$jar")" "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

rm -rf "$APKLIB_DIR"
for apklib in "$AAR_DIR/main-files"/*.apklib; do
  extract "$(readlink -f "$apklib")" "$APKLIB_DIR/pulltorefresh"
done

res_args=(-S "$RES_DIR")
packages=()
add_lib() { # $1 = library dir with res/ and AndroidManifest.xml
  [ -d "$1/res" ] && res_args+=(-S "$1/res")
  if [ -s "$1/R.txt" ] || [ -d "$1/src" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  return 0
}
for dir in "$AAR_DIR"/main/*/; do add_lib "${dir%/}"; done
[ -d "$APKLIB_DIR/pulltorefresh" ] && add_lib "$APKLIB_DIR/pulltorefresh"
extra_args=()
[ ${#packages[@]} -gt 0 ] && extra_args=(--extra-packages "$(IFS=:; echo "${packages[*]}")")

rm -rf "$R_DIR"
mkdir -p "$R_DIR" "$(dirname "$RESOURCE_APK")"
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${extra_args[@]}" \
  -J "$R_DIR" \
  -F "$RESOURCE_APK"
# The app's Manifest.java is committed (src/main/java): keep only aapt's R classes.
rm -f "$R_DIR/com/calmeno/mobile/Manifest.java"
